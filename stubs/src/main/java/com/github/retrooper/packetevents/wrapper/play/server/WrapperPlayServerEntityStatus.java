// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * No setters or event constructor, unlike PacketEvents.
 */
public class WrapperPlayServerEntityStatus extends PacketWrapper<WrapperPlayServerEntityStatus> {
    private final int entityId;
    private final int status;
    public WrapperPlayServerEntityStatus(int entityId, int status) { super(Server.ENTITY_STATUS); this.entityId = entityId; this.status = status; }
    public int getEntityId() { return entityId; }
    public int getStatus() { return status; }
}
