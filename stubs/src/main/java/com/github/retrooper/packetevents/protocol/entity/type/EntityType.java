// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.entity.type;

public final class EntityType {
    private final String name;
    private final EntityType parent;
    public EntityType(String name, EntityType parent) { this.name = name; this.parent = parent; }
    public String getName() { return name; }
    public EntityType getParent() { return parent; }
    /** True for this type and each of its ancestors. */
    public boolean isInstanceOf(EntityType t) { return this == t || parent != null && parent.isInstanceOf(t); }
}
