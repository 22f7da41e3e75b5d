// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.util.Vector3d;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerEntityVelocity extends PacketWrapper<WrapperPlayServerEntityVelocity> {
    private int entityId;
    private Vector3d velocity;
    public WrapperPlayServerEntityVelocity(int entityId, Vector3d velocity) { super(Server.ENTITY_VELOCITY); this.entityId = entityId; this.velocity = velocity; }
    public WrapperPlayServerEntityVelocity(PacketSendEvent event) {
        super(Server.ENTITY_VELOCITY);
        WrapperPlayServerEntityVelocity old = event.rewrap(this);
        // Fields come from the replaced wrapper, not from decoded bytes as in PacketEvents.
        entityId = old.entityId; velocity = old.velocity;
    }
    public int getEntityId() { return entityId; }
    public Vector3d getVelocity() { return velocity; }
    public void setVelocity(Vector3d velocity) { this.velocity = velocity; }
}
