// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.wrapper;

import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;

/**
 * A packet. A wrapper built from an event (new WrapperX(event)) copies the fields of the packet the
 * event carries and takes its place, so its setters change what is delivered.
 */
public abstract class PacketWrapper<T extends PacketWrapper<T>> {
    private final PacketTypeCommon packetType;
    protected PacketWrapper(PacketTypeCommon packetType) { this.packetType = packetType; }
    public PacketTypeCommon getPacketType() { return packetType; }
}
