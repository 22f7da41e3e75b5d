/*
 * Makes living mobs near a target player appear to twitch by sending fake rotation, head-look and
 * arm-swing packets, without changing the entities on the server. init stores the Local parameter
 * as a "local" flag on the target and starts a repeating task. On each run, the task builds a
 * packet list for every nearby entity. It then sends that list either to the target alone or to
 * every player in the target's world within 64 blocks of the entity. deinit only returns its
 * message.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.manager.server.ServerVersion
import com.github.retrooper.packetevents.protocol.component.builtin.item.ItemSwingAnimation
import com.github.retrooper.packetevents.protocol.player.InteractionHand
import com.github.retrooper.packetevents.wrapper.PacketWrapper
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityHeadLook
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityRotation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityStatus
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSwingAnimation

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.ArmorStand
import org.bukkit.entity.IronGolem
import org.bukkit.entity.LivingEntity

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.MathUtil

@CommandInfo(
    name = "exorcist",
    description = "Causes entities around a player to spaz out.",
    category = CommandInfo.Category.HAZARDS,
    icon = Material.BELL,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class Exorcist : BaseToggleTroll() {
    /**
     * Defaults to true, so unless told otherwise only the target sees the effect.
     */
    private val local = param<Boolean>(
        "Local",
        "Whether this should only be visible to the player.",
        default = true
    )
    override val syntax = withTarget(
        local
    )

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        // The flag is read through hasFlag on every run of the task below, which decides who
        // receives the packets.
        target.addFlagsIf(args[local] to "local")

        target.setTaskRandomTimer(
            {
                // This 64-block radius matches the distance check used for other viewers further
                // down.
                for (entity in target.nearbyEntities(64.0)) {
                    if (entity !is LivingEntity) continue
                    // Armor stands are living entities, so they must be excluded separately from
                    // the check above.
                    if (entity is ArmorStand) continue

                    var status: Int? = null
                    // A non-null status selects the entity-status branch for the swing, ahead of
                    // any version check.
                    if (entity is IronGolem) status = 4

                    // Yaw, pitch and head yaw are drawn fresh for each entity on each run. The
                    // real onGround value is passed so that only the facing changes.
                    val additionalPackets = mutableListOf<PacketWrapper<*>>(
                        WrapperPlayServerEntityRotation(
                            entity.entityId,
                            MathUtil.random(0f, 255f),
                            MathUtil.random(0f, 255f),
                            entity.isOnGround
                        ),
                        WrapperPlayServerEntityHeadLook(
                            entity.entityId,
                            MathUtil.random(0f, 255f)
                        )
                    )
                    // The swingArms config value is read for every entity on every run and
                    // defaults to true.
                    if (configBooleanOr("swingArms", true)) {
                        val swingArmPacket = if (status != null) {
                            // iron golems swing their arms through an entity status
                            WrapperPlayServerEntityStatus(
                                entity.entityId,
                                status
                            )
                        } else if (PacketEvents.getAPI().serverManager.version.isOlderThan(ServerVersion.V_26_3)) {
                            // versions before 26.3 use the entity animation packet
                            WrapperPlayServerEntityAnimation(
                                entity.entityId,
                                WrapperPlayServerEntityAnimation.EntityAnimationType.SWING_MAIN_ARM
                            )
                        } else {
                            // newer versions use the swing animation packet
                            WrapperPlayServerSwingAnimation(
                                entity.entityId,
                                InteractionHand.MAIN_HAND,
                                ItemSwingAnimation(
                                    ItemSwingAnimation.Type.WHACK,
                                    6
                                )
                            )
                        }
                        additionalPackets.add(swingArmPacket)
                    }

                    if (target.hasFlag("local")) {
                        // The list is built once per entity and spread into the vararg, so the
                        // same packets go to every recipient.
                        target.sendPacket(*additionalPackets.toTypedArray())
                    } else {
                        // Entities come from around the target and players from the target's
                        // world, so the distance check compares locations in one world.
                        for (player in target.world.players) {
                            // Squared distances avoid a square root. The limit is 4096, so a
                            // player 70 blocks away (4900) is skipped.
                            if (entity.location.distanceSquared(player.location) > 64 * 64) continue
                            player.rb.sendPacket(*additionalPackets.toTypedArray())
                        }
                    }
                }
            },
            0,
            1,
            3
        )

        return placeholdersOr("init", "%prefix% %c2%Entities around %c1%%player% %c2%are now spazzing out", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c2%Entities around %c1%%player% %c2%are no longer spazzing out", target)
    }
}
