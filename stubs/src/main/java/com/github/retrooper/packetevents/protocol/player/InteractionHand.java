// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.player;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
