/*
 * Helpers for trolls that take a mob name: a subclass sanitizes the typed text, resolves it to a
 * PacketEvents entity type and checks that the type is a mob.
 */
package sn.inpr.ragebaitinator.command.def.common

import com.github.retrooper.packetevents.protocol.entity.type.EntityType
import com.github.retrooper.packetevents.protocol.entity.type.EntityTypes

import sn.inpr.ragebaitinator.command.def.BaseToggleTroll

/**
 * A troll that takes a mob type as an argument.
 */
abstract class BaseMobTroll : BaseToggleTroll() {

    /**
     * A String parameter with no default, so it is required; turning it into a mob is left to
     * sanitize and resolve.
     */
    protected fun mobParam(name: String, description: String) = param<String>(name, description)

    /**
     * "minecraft:Cave Spider" gives "cave_spider".
     */
    protected fun String.sanitize() = removePrefix("minecraft:").trim().replace(' ', '_')

    /**
     * The packet entity type of a sanitized mob name, or null. PacketEvents knows types by their
     * namespaced key.
     */
    protected fun String.resolve(): EntityType? = EntityTypes.getByName("minecraft:$this")

    /**
     * Mobs are the types that descend from PacketEvents' abstract insentient type.
     */
    protected fun isMob(type: EntityType) = type.isInstanceOf(EntityTypes.ABSTRACT_INSENTIENT)
}
