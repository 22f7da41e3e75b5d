// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * Fields are final, with no setters or event constructor, unlike PacketEvents.
 */
public class WrapperPlayServerEntityRotation extends PacketWrapper<WrapperPlayServerEntityRotation> {
    private final int entityId;
    private final float yaw;
    private final float pitch;
    private final boolean onGround;
    public WrapperPlayServerEntityRotation(int entityId, float yaw, float pitch, boolean onGround) { super(Server.ENTITY_ROTATION); this.entityId = entityId; this.yaw = yaw; this.pitch = pitch; this.onGround = onGround; }
    public int getEntityId() { return entityId; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public boolean isOnGround() { return onGround; }
}
