// Stand-in for the Bukkit API.
package org.bukkit.projectiles;

/**
 * Empty here, while Bukkit's interface declares launchProjectile methods.
 */
public interface ProjectileSource {}
