// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class Mob extends LivingEntity {
    public Mob(EntityType type, Location location) { super(type, location); }
}
