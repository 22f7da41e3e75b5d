// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.manager.server;

public enum ServerVersion {
    V_1_8, V_1_9, V_1_18, V_1_21, V_26_3;
    public boolean isNewerThanOrEquals(ServerVersion v) { return compareTo(v) >= 0; }
    public boolean isOlderThan(ServerVersion v) { return compareTo(v) < 0; }
}
