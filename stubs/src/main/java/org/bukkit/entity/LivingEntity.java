// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
    private double health = 20;

    public LivingEntity(EntityType type, Location location) { super(type, location); }

    public double getHealth() { return health; }
    /**
     * Takes any value, while Bukkit throws for health below 0 or above the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public double getMaxHealth() { return 20; }
}
