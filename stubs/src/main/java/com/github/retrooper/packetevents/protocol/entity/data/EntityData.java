// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.entity.data;

public final class EntityData {
    private final int index;
    private final Object value;
    public EntityData(int index, Object value) { this.index = index; this.value = value; }
    public int getIndex() { return index; }
    public Object getValue() { return value; }
}
