// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.component.builtin.item;

public record ItemSwingAnimation(Type type, int duration) {
    public enum Type { WHACK }
}
