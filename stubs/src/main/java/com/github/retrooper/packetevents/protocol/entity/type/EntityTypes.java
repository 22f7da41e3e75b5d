// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents.protocol.entity.type;

import java.util.HashMap;
import java.util.Map;

public final class EntityTypes {
    private static final Map<String, EntityType> BY_NAME = new HashMap<>();
    /**
     * Only these types exist here, each mob a direct child of ABSTRACT_INSENTIENT, so getByName
     * gives null for other keys PacketEvents knows.
     */
    public static final EntityType ENTITY = def("entity", null), LIVINGENTITY = def("livingentity", ENTITY),
        ABSTRACT_INSENTIENT = def("abstract_insentient", LIVINGENTITY), PLAYER = def("player", LIVINGENTITY),
        ARMOR_STAND = def("armor_stand", LIVINGENTITY), ITEM = def("item", ENTITY), ARROW = def("arrow", ENTITY),
        ZOMBIE = mob("zombie"), CREEPER = mob("creeper"), SKELETON = mob("skeleton"), SPIDER = mob("spider"), PIG = mob("pig"),
        COW = mob("cow"), SHEEP = mob("sheep"), CHICKEN = mob("chicken"), IRON_GOLEM = mob("iron_golem"),
        VILLAGER = mob("villager"), ENDERMAN = mob("enderman");

    private static EntityType def(String name, EntityType parent) {
        EntityType t = new EntityType(name, parent);
        BY_NAME.put("minecraft:" + name, t);
        return t;
    }

    private static EntityType mob(String name) { return def(name, ABSTRACT_INSENTIENT); }

    /** By namespaced key only: "minecraft:zombie"; null when unknown. */
    public static EntityType getByName(String name) { return BY_NAME.get(name); }
}
