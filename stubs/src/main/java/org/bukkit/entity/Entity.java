// Stand-in for the Bukkit API. No physics: it stays where it is put; on ground when right on top of a block; a teleport stops it.
package org.bukkit.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.*;
import org.bukkit.util.Vector;
import standin.StandInServer;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector();
    private int fireTicks;
    private float fallDistance;

    public Entity(EntityType type, Location location) { this.type = type; this.location = location.clone(); }

    public int getEntityId() { return id; }
    public UUID getUniqueId() { return uuid; }
    public EntityType getType() { return type; }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float distance) { fallDistance = distance; }
    public void remove() { StandInServer.entities.remove(this); }

    public boolean isOnGround() {
        double y = location.getY();
        return y == Math.floor(y) && !getWorld().getBlockAt(location.getBlockX(), (int) y - 1, location.getBlockZ()).isEmpty();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        velocity = new Vector();
        return true;
    }

    /**
     * Compares positions only, while Bukkit grows the entity's bounding box by x, y and z, so
     * larger entities reach further there.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        Location l = location;
        return StandInServer.entities.stream().filter(e -> e != this && e.getWorld() == getWorld() && Math.abs(e.location.getX() - l.getX()) <= x
            && Math.abs(e.location.getY() - l.getY()) <= y && Math.abs(e.location.getZ() - l.getZ()) <= z).toList();
    }
}
