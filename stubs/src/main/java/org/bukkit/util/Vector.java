// Stand-in for the Bukkit API.
package org.bukkit.util;

import java.util.Objects;
import org.bukkit.*;

public class Vector {
    private double x, y, z;

    public Vector() {}
    public Vector(int x, int y, int z) { this((double) x, y, z); }
    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public Vector setX(double x) { this.x = x; return this; }
    public double getY() { return y; }
    public Vector setY(double y) { this.y = y; return this; }
    public double getZ() { return z; }
    public Vector setZ(double z) { this.z = z; return this; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public Location toLocation(World world) { return new Location(world, x, y, z); }
    @Override public Vector clone() { return new Vector(x, y, z); }
    /**
     * Coordinates must match exactly here, while Bukkit's Vector.equals allows a small epsilon and
     * also requires the same class.
     */
    @Override public boolean equals(Object o) { return o instanceof Vector v && x == v.x && y == v.y && z == v.z; }
    @Override public int hashCode() { return Objects.hash(x, y, z); }
}
