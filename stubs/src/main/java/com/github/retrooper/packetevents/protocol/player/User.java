// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.player;

import java.util.UUID;

public final class User {
    private final UUID uuid;
    public User(UUID uuid) { this.uuid = uuid; }
    public UUID getUUID() { return uuid; }
}
