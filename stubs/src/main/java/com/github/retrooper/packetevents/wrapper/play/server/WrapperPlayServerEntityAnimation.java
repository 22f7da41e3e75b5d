// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerEntityAnimation extends PacketWrapper<WrapperPlayServerEntityAnimation> {
    private int entityId;
    private EntityAnimationType type;
    public WrapperPlayServerEntityAnimation(int entityId, EntityAnimationType type) { super(Server.ENTITY_ANIMATION); this.entityId = entityId; this.type = type; }
    public WrapperPlayServerEntityAnimation(PacketSendEvent event) {
        super(Server.ENTITY_ANIMATION);
        WrapperPlayServerEntityAnimation old = event.rewrap(this);
        entityId = old.entityId; type = old.type;
    }
    public int getEntityId() { return entityId; }
    public EntityAnimationType getType() { return type; }

    /**
     * Only three values; PacketEvents also has wake-up and critical-hit types, so ordinals differ.
     */
    public enum EntityAnimationType { SWING_MAIN_ARM, HURT, SWING_OFF_HAND }
}
