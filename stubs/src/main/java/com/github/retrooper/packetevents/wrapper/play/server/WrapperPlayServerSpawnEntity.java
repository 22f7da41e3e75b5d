// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper.play.server;

import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.entity.type.EntityType;
import com.github.retrooper.packetevents.protocol.packettype.PacketType.Play.Server;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

/**
 * Keeps only id and type; PacketEvents also carries UUID, position, rotation, data and velocity.
 */
public class WrapperPlayServerSpawnEntity extends PacketWrapper<WrapperPlayServerSpawnEntity> {
    private int entityId;
    private EntityType entityType;
    public WrapperPlayServerSpawnEntity(int entityId, EntityType entityType) { super(Server.SPAWN_ENTITY); this.entityId = entityId; this.entityType = entityType; }
    public WrapperPlayServerSpawnEntity(PacketSendEvent event) {
        super(Server.SPAWN_ENTITY);
        WrapperPlayServerSpawnEntity old = event.rewrap(this);
        entityId = old.entityId; entityType = old.entityType;
    }
    public int getEntityId() { return entityId; }
    public EntityType getEntityType() { return entityType; }
    public void setEntityType(EntityType entityType) { this.entityType = entityType; }
}
