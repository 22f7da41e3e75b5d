// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.util;

import java.util.Objects;

public final class Vector3d {
    private final double x, y, z;
    public Vector3d(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector3d multiply(double m) { return new Vector3d(x * m, y * m, z * m); }
    @Override public boolean equals(Object o) { return o instanceof Vector3d v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Objects.hash(x, y, z); }
    @Override public String toString() { return "Vector3d(" + x + ", " + y + ", " + z + ")"; }
}
