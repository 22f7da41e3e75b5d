/*
 * Multiplies the knockback a targeted player receives after a hit by rewriting outgoing packets. A
 * damage-event or hurt-animation packet about the player's own entity sets a "damaged" flag, and a
 * scheduled task clears it after 20. The next velocity packet for that entity consumes the flag,
 * is scaled by the multiplier stored at init, and cancels the clearing task. Velocity packets with
 * no recent hit pass unchanged.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import com.github.retrooper.packetevents.event.PacketSendEvent
import com.github.retrooper.packetevents.protocol.packettype.PacketType
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerDamageEvent
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityVelocity

import java.util.UUID

import org.bukkit.Material
import org.bukkit.command.CommandSender

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.PacketEventSendSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "velocity",
    category = CommandInfo.Category.COMBAT,
    description = "Magnifies a player's velocity when they take damage.",
    icon = Material.SPECTRAL_ARROW,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class Velocity : BaseToggleTroll(), PacketEventSendSubscriber {

    /**
     * Bounded to 0 through 5, so a value of 0 zeroes the knockback and values below 1 shrink it
     * instead of magnifying it.
     */
    private val multiplier = param<Double>(
        "Multiplier",
        "The multiplier to apply to the player's velocity",
        default = 2.0,
        range = 0.0..5.0
    )

    override val syntax = withTarget(multiplier)

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        val multiplier = args[this.multiplier]
        setField(target, "multiplier", multiplier)
        return placeholdersOr(
            type = "init",
            fallback = "%prefix% %c1%%player% %c2%now has built-in %c1%%multiplier%x %c2%velocity hacks",
            target
        )
            .put("multiplier", multiplier)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr(
            type = "deinit",
            fallback = "%prefix% %c1%%player%%c2%'s velocity is no longer being magnified",
            target
        )
    }

    /**
     * The flag only lives for a delay of 20, so a velocity packet that arrives later than that is
     * not scaled.
     */
    fun markDamaged(uuid: UUID) {
        addFlag(uuid, "damaged")
        setTask(uuid, { removeFlag(uuid, "damaged") }, 20L)
    }

    override fun onPacketSend(event: PacketSendEvent) {
        val uuid = event.user.uuid ?: return
        if (hasPlayer(uuid)) {
            val packetType = event.packetType
            // The player is sent these packets for every entity nearby too; only their own count.
            val self = RbPlayer(uuid).entityId
            if (packetType === PacketType.Play.Server.DAMAGE_EVENT) {
                if (WrapperPlayServerDamageEvent(event).entityId == self) markDamaged(uuid)
            } else if (packetType === PacketType.Play.Server.ENTITY_ANIMATION) {
                val wrapper = WrapperPlayServerEntityAnimation(event)
                if (wrapper.type == WrapperPlayServerEntityAnimation.EntityAnimationType.HURT && wrapper.entityId == self) {
                    markDamaged(uuid)
                }
            } else if (packetType === PacketType.Play.Server.ENTITY_VELOCITY) {
                val wrapper = WrapperPlayServerEntityVelocity(event)
                // Only magnify the player's own velocity packet that follows a recent hit
                if (wrapper.entityId == self && removeFlag(uuid, "damaged")) {
                    // Falls back to 2.0, the parameter's default, when no multiplier is stored.
                    // For example, a velocity of (0.4, 0.36, -0.2) with multiplier 2.5 becomes
                    // (1.0, 0.9, -0.5).
                    val multiplier = rawField(RbPlayer(uuid), "multiplier") as Double? ?: 2.0

                    wrapper.velocity = wrapper.velocity.multiply(multiplier)

                    // The flag is already consumed here, so the pending task that would clear it
                    // is no longer needed.
                    removeTask(uuid)
                }
            }
        }
    }
}
