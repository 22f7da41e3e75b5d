// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * No constructor from a send event here, unlike PacketEvents.
 */
public class WrapperPlayServerEntityHeadLook extends PacketWrapper<WrapperPlayServerEntityHeadLook> {
    private final int entityId;
    private final float headYaw;
    public WrapperPlayServerEntityHeadLook(int entityId, float headYaw) { super(Server.ENTITY_HEAD_LOOK); this.entityId = entityId; this.headYaw = headYaw; }
    public int getEntityId() { return entityId; }
    public float getHeadYaw() { return headYaw; }
}
