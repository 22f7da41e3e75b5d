// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.entity.data.EntityData;
import java.util.List;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerEntityMetadata extends PacketWrapper<WrapperPlayServerEntityMetadata> {
    private int entityId;
    private List<EntityData> entityMetadata;
    public WrapperPlayServerEntityMetadata(int entityId, List<EntityData> entityMetadata) { super(Server.ENTITY_METADATA); this.entityId = entityId; this.entityMetadata = entityMetadata; }
    public WrapperPlayServerEntityMetadata(PacketSendEvent event) {
        super(Server.ENTITY_METADATA);
        WrapperPlayServerEntityMetadata old = event.rewrap(this);
        // Takes the replaced wrapper's list itself, so edits to it show in both; PacketEvents
        // decodes a new list.
        entityId = old.entityId; entityMetadata = old.entityMetadata;
    }
    public int getEntityId() { return entityId; }
    public List<EntityData> getEntityMetadata() { return entityMetadata; }
    public void setEntityMetadata(List<EntityData> entityMetadata) { this.entityMetadata = entityMetadata; }
}
