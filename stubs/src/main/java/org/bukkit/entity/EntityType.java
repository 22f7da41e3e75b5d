// Stand-in for the Bukkit API. World.spawnEntity picks the class.
package org.bukkit.entity;

/**
 * Only a few of Bukkit's entity types.
 */
public enum EntityType { PLAYER, ZOMBIE, CREEPER, PIG, IRON_GOLEM, ARMOR_STAND, ARROW, SPECTRAL_ARROW, SNOWBALL, ITEM }
