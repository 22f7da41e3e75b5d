/*
 * Makes a target player's arm appear to swing by itself at randomized intervals, by sending swing
 * animation packets to players in the target's world. init starts a repeating random timer around
 * the chosen frequency. Each firing calls swing, which picks a hand and the packet form the
 * running server version supports. deinit only returns the cure message.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.manager.server.ServerVersion
import com.github.retrooper.packetevents.protocol.component.builtin.item.ItemSwingAnimation
import com.github.retrooper.packetevents.protocol.player.InteractionHand
import com.github.retrooper.packetevents.wrapper.PacketWrapper
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation.EntityAnimationType
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSwingAnimation

import org.bukkit.Material
import org.bukkit.command.CommandSender

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.Parameter
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.getRbPlayers
import sn.inpr.ragebaitinator.type.sendPacket
import sn.inpr.ragebaitinator.utility.MathUtil

@CommandInfo(
    name = "alienhand",
    description = "MY HAND IS INFECTED BY SOME ALIEN PARASITE",
    category = CommandInfo.Category.ILLUSIONS,
    icon = Material.ENDERMITE_SPAWN_EGG,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class AlienHand : BaseToggleTroll() {
    /**
     * Base interval in ticks, which init widens by a factor of 1.25 in each direction; the default
     * 140 gives swings every 112 to 175 ticks.
     */
    private val frequency = param<Int>(
        "Frequency",
        "How frequently to swing the player's hand, in ticks.",
        default = 140,
        range = 5..360
    )

    override val syntax: List<Parameter<*>> = withTarget(frequency)

    fun swing(target: RbPlayer) {
        // The off hand is chosen only on 1.9 or newer servers, only when the target holds
        // something there, and then only when the random boolean comes up true; otherwise the main
        // arm swings.
        val offHand =
            PacketEvents.getAPI().serverManager.version.isNewerThanOrEquals(ServerVersion.V_1_9) &&
                    target.itemInOffHand.type != Material.AIR &&
                    MathUtil.randomBool()
        val packet: PacketWrapper<*> =
            if (PacketEvents.getAPI().serverManager.version.isOlderThan(ServerVersion.V_26_3)) {
                val animation =
                    if (offHand) {
                        EntityAnimationType.SWING_OFF_HAND
                    } else {
                        EntityAnimationType.SWING_MAIN_ARM
                    }
                WrapperPlayServerEntityAnimation(target.entityId, animation)
            } else {
                val hand =
                    if (offHand) {
                        InteractionHand.OFF_HAND
                    } else {
                        InteractionHand.MAIN_HAND
                    }
                WrapperPlayServerSwingAnimation(
                    target.entityId,
                    hand,
                    ItemSwingAnimation(ItemSwingAnimation.Type.WHACK, 6)
                )
            }
        // Only a packet is sent, so nothing is hit or used on the server side; each player
        // returned for the target's world sees the swing.
        getRbPlayers(target.world).sendPacket(packet)
    }

    public override fun init(
        sender: CommandSender,
        target: RbPlayer,
        args: Args
    ): Placeholders {
        // Each value is truncated to a Long after the division or multiplication; with the lowest
        // allowed frequency of 5 this gives 4 and 6.
        val minPeriod = (args[frequency].toFloat() / 1.25).toLong()
        val maxPeriod = (args[frequency].toFloat() * 1.25).toLong()
        // The first delay is drawn from the same span, so the first swing does not happen
        // immediately.
        setTaskRandomTimer(
            target,
            { swing(target) },
            MathUtil.random(minPeriod, maxPeriod),
            minPeriod,
            maxPeriod
        )
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%now has Alien Hand Syndrome", target)
    }

    public override fun deinit(
        sender: CommandSender,
        target: RbPlayer
    ): Placeholders = placeholdersOr("deinit", "%prefix% %c1%%player% %c2%has been cured of Alien Hand Syndrome", target)
}
