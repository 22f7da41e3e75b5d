// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.event;

public abstract class PacketListenerAbstract {
    private final PacketListenerPriority priority;
    public PacketListenerAbstract(PacketListenerPriority priority) { this.priority = priority; }
    public PacketListenerPriority getPriority() { return priority; }
    public void onPacketSend(PacketSendEvent event) {}
    public void onPacketReceive(PacketReceiveEvent event) {}
}
