package sn.inpr.ragebaitinator.command.def.common

import com.github.retrooper.packetevents.protocol.entity.type.EntityType
import com.github.retrooper.packetevents.protocol.entity.type.EntityTypes

import sn.inpr.ragebaitinator.command.def.BaseToggleTroll

/**
 * A troll that takes a mob type as an argument.
 */
abstract class BaseMobTroll : BaseToggleTroll() {

    protected fun mobParam(name: String, description: String) = param<String>(name, description)

    /**
     * "minecraft:Cave Spider" gives "cave_spider".
     */
    protected fun String.sanitize() = removePrefix("minecraft:").trim().replace(' ', '_')

    /**
     * The packet entity type of a mob name, or null.
     */
    protected fun String.resolve(): EntityType? = EntityTypes.getByName(this)

    protected fun isMob(type: EntityType) = type.isInstanceOf(EntityTypes.MOB)
}
