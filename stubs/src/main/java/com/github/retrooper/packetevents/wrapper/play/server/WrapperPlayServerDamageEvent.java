// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * Keeps only the entity id; PacketEvents also has damage source fields.
 */
public class WrapperPlayServerDamageEvent extends PacketWrapper<WrapperPlayServerDamageEvent> {
    private final int entityId;
    public WrapperPlayServerDamageEvent(int entityId) { super(Server.DAMAGE_EVENT); this.entityId = entityId; }
    public WrapperPlayServerDamageEvent(PacketSendEvent event) {
        super(Server.DAMAGE_EVENT);
        entityId = event.rewrap(this).entityId;
    }
    public int getEntityId() { return entityId; }
}
