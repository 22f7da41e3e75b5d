// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.entity.type;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class EntityTypes {
    private static final Map<String, EntityType> BY_NAME = new HashMap<>();
    public static final EntityType ENTITY = def("entity", null), LIVINGENTITY = def("livingentity", ENTITY),
        MOB = def("mob", LIVINGENTITY), PLAYER = def("player", LIVINGENTITY), ARMOR_STAND = def("armor_stand", LIVINGENTITY),
        ITEM = def("item", ENTITY), ARROW = def("arrow", ENTITY), ZOMBIE = def("zombie", MOB), CREEPER = def("creeper", MOB),
        SKELETON = def("skeleton", MOB), SPIDER = def("spider", MOB), PIG = def("pig", MOB), COW = def("cow", MOB),
        SHEEP = def("sheep", MOB), CHICKEN = def("chicken", MOB), IRON_GOLEM = def("iron_golem", MOB),
        VILLAGER = def("villager", MOB), ENDERMAN = def("enderman", MOB);

    private static EntityType def(String name, EntityType parent) {
        EntityType t = new EntityType(name, parent);
        BY_NAME.put(name, t);
        return t;
    }

    /** "zombie" or "minecraft:zombie" (any case); null when unknown. */
    public static EntityType getByName(String name) {
        return BY_NAME.get(name.toLowerCase(Locale.ROOT).replaceFirst("^minecraft:", ""));
    }
}
