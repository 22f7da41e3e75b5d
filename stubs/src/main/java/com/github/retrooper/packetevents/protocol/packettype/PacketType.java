// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.packettype;

/**
 * Only the packet types the plugin uses; PacketEvents lists every one.
 */
public final class PacketType {
    public static final class Play {
        public enum Server implements PacketTypeCommon {
            SPAWN_ENTITY, ENTITY_METADATA, DESTROY_ENTITIES, DAMAGE_EVENT, ENTITY_ANIMATION, ENTITY_VELOCITY,
            ENTITY_ROTATION, ENTITY_HEAD_LOOK, ENTITY_STATUS, SWING_ANIMATION
        }
        public enum Client implements PacketTypeCommon { CLIENT_STATUS }
    }
}
