// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.packettype;

public interface PacketTypeCommon {}
