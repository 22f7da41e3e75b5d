// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.event;

public enum PacketListenerPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
