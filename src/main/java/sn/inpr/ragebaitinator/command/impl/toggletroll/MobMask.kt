/*
 * Makes one player see every mob as a single chosen mob type by rewriting outgoing packets for
 * that player only. init resolves the chosen type and stores it as the player's "mask" field, with
 * an empty concurrent set as "masked". It then resends every mob in the world so their spawn
 * packets pass through onPacketSend. There, spawn packets of other mob types are given the mask
 * type and their ids are recorded. Metadata for recorded ids is trimmed, and destroy packets
 * remove ids from the set. On removal the mask field is taken away before the recorded mobs are
 * resent, so they arrive with their real types.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import com.github.retrooper.packetevents.event.PacketSendEvent
import com.github.retrooper.packetevents.protocol.entity.type.EntityType
import com.github.retrooper.packetevents.protocol.packettype.PacketType
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerDestroyEntities
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSpawnEntity

import java.util.concurrent.ConcurrentHashMap

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Mob

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.RemoveReason
import sn.inpr.ragebaitinator.command.def.common.BaseMobTroll
import sn.inpr.ragebaitinator.listeners.PacketEventSendSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "mobmask",
    description = "Everything is a creeper! Every mob looks like another kind of mob to a player. Nobody else sees it.",
    category = CommandInfo.Category.ILLUSIONS,
    icon = Material.ZOMBIE_HEAD,
    removeOn = [CommandInfo.RemoveOn.LOGOUT],
)
class MobMask : BaseMobTroll(), PacketEventSendSubscriber {

    private val type = mobParam(
        "Type",
        "The mob that every other mob looks like.",
    )

    override val syntax = withTarget(type)

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        val name = args[type].lowercase().sanitize()

        // The resolved type must also pass isMob; an unknown name or a non-mob type returns the
        // error placeholders, filled with the sanitized name.
        val mask = name.resolve()?.takeIf(::isMob)
            ?: return errPlaceholdersOr("invalidMob", "%prefix% &c'%name%' is not a valid mob.", target).put("name", name)

        setField(target, "mask", mask)
        // A concurrent set, because onPacketSend adds and removes ids while refreshMobs reads
        // them.
        setField(target, "masked", ConcurrentHashMap.newKeySet<Int>())

        // With false, every Mob in the world is resent, since the set is still empty at this
        // point.
        refreshMobs(target, false)

        return placeholdersOr("init", "%prefix% %c1%%player% %c2%now sees every mob as a %c1%%mask%", target)
            .put("mask", name)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%can tell the mobs apart again", target)
    }

    override fun onRemovePlayer(player: RbPlayer, reason: RemoveReason) {
        // After a logout there is no client to resend to. Otherwise the masked mobs are resent so
        // the player sees their real types again.
        // The mask is taken off first, so the resent spawn packets go out unchanged.
        rawTakeField(player, "mask")
        if (reason != RemoveReason.LOGOUT && player.isOnline()) refreshMobs(player)
    }

    /**
     * With currentlyMasked true, only recorded ids that still match a Mob in the player's world
     * are resent, and nothing happens if "masked" is gone; with false, every Mob in the world is
     * resent.
     */
    private fun refreshMobs(player: RbPlayer, currentlyMasked: Boolean = true) {
        val mobs = if (currentlyMasked) {
            val masked = rawField(player, "masked") as MutableSet<Int>? ?: return
            val bukkitMobs = player.world.entities.filterIsInstance<Mob>()
            masked.mapNotNull { maskedId -> bukkitMobs.find { it.entityId == maskedId } }
        } else {
            player.world.entities.filterIsInstance<Mob>()
        }

        // Hiding and showing again makes the server resend the entities to the player
        mobs.forEach { mob ->
            player.hideEntity(mob)
            player.showEntity(mob)
        }
    }

    @Suppress("DEPRECATION")
    override fun onPacketSend(event: PacketSendEvent) {
        // Quick exit for every packet while no player has this troll active.
        if (players.isEmpty()) return

        val packetType = event.packetType
        if (packetType != PacketType.Play.Server.SPAWN_ENTITY &&
            packetType != PacketType.Play.Server.ENTITY_METADATA &&
            packetType != PacketType.Play.Server.DESTROY_ENTITIES
        ) return

        val uuid = event.user.uuid ?: return
        val viewer = RbPlayer(uuid)

        // Both fields must be present, so a viewer without the troll, or one whose mask
        // onRemovePlayer has already taken, gets the packet unchanged.
        val mask = rawField(viewer, "mask") as EntityType? ?: return
        val masked = rawField(viewer, "masked") as MutableSet<Int>? ?: return

        when (packetType) {
            PacketType.Play.Server.SPAWN_ENTITY -> {
                val wrapper = WrapperPlayServerSpawnEntity(event)
                // Mobs already of the mask type are neither rewritten nor recorded, so their
                // metadata stays complete; non-mob entities pass through untouched.
                if (wrapper.entityType == mask || !isMob(wrapper.entityType)) return

                masked += wrapper.entityId
                wrapper.entityType = mask
            }

            PacketType.Play.Server.ENTITY_METADATA -> {
                val wrapper = WrapperPlayServerEntityMetadata(event)
                // Trimming applies only to recorded ids: an entry at index 16 is dropped, while
                // entries at index 15 and below are kept.
                if (wrapper.entityId !in masked) return

                // Only keep the low metadata indices, dropping type-specific entries of the real mob
                wrapper.entityMetadata = wrapper.entityMetadata
                    .filter { it.index <= 15 }
            }

            PacketType.Play.Server.DESTROY_ENTITIES -> {
                val destroy = WrapperPlayServerDestroyEntities(event)
                // Ids leave the set here, so a later refreshMobs resends only entities that were
                // not destroyed.
                destroy.entityIds.forEach(masked::remove)
            }
        }
    }
}
