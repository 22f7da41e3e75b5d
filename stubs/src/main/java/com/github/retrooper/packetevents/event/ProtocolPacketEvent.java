// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.event;

import com.github.retrooper.packetevents.protocol.packettype.PacketTypeCommon;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;

public abstract class ProtocolPacketEvent {
    private final User user;
    private PacketWrapper<?> wrapper;
    private boolean cancelled;
    protected ProtocolPacketEvent(User user, PacketWrapper<?> wrapper) { this.user = user; this.wrapper = wrapper; }
    public User getUser() { return user; }
    public PacketTypeCommon getPacketType() { return wrapper.getPacketType(); }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
    /** The packet this event delivers. */
    public PacketWrapper<?> getLastUsedWrapper() { return wrapper; }

    /** Stand-in only: makes next the packet delivered and returns the one it replaces (read its fields from it). */
    @SuppressWarnings("unchecked")
    public <W extends PacketWrapper<?>> W rewrap(W next) {
        W old = (W) wrapper;
        wrapper = next;
        return old;
    }
}
