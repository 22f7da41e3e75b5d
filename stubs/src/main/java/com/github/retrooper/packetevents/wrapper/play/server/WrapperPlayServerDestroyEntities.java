// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerDestroyEntities extends PacketWrapper<WrapperPlayServerDestroyEntities> {
    private int[] entityIds;
    public WrapperPlayServerDestroyEntities(int... entityIds) { super(Server.DESTROY_ENTITIES); this.entityIds = entityIds; }
    public WrapperPlayServerDestroyEntities(PacketSendEvent event) {
        super(Server.DESTROY_ENTITIES);
        WrapperPlayServerDestroyEntities old = event.rewrap(this);
        // Reuses the replaced wrapper's array; PacketEvents decodes a new one.
        entityIds = old.entityIds;
    }
    public int[] getEntityIds() { return entityIds; }
}
