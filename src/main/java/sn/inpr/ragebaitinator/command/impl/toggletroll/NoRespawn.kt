/*
 * Toggle troll that keeps its targets on the death screen by dropping their respawn request at the
 * packet level through PacketEvents, before the server handles it. init and deinit only build the
 * on and off announcements. The annotation sets it to be removed on logout.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import com.github.retrooper.packetevents.event.PacketReceiveEvent
import com.github.retrooper.packetevents.protocol.packettype.PacketType
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientClientStatus
import org.bukkit.Material
import org.bukkit.command.CommandSender
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.PacketEventReceiveSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "norespawn",
    description = "Prevents a player from respawning.",
    category = CommandInfo.Category.SURVIVAL,
    icon = Material.RESPAWN_ANCHOR,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class NoRespawn: BaseToggleTroll(), PacketEventReceiveSubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%will now STAY DEAD", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%can now respawn", target)
    }

    override fun onPacketReceive(event: PacketReceiveEvent) {
        // Checking the packet type first means the wrapper is only built for client status
        // packets, not for every incoming packet.
        if (event.packetType == PacketType.Play.Client.CLIENT_STATUS) {
            // The connection's user may not have a UUID yet, and in that case the packet passes
            // through untouched.
            val uuid = event.user.uuid ?: return

            if (hasPlayer(uuid)) {
                val packet = WrapperPlayClientClientStatus(event)

                // Only the respawn action is cancelled, so other client status actions from a
                // tracked player still reach the server.
                if (packet.action == WrapperPlayClientClientStatus.Action.PERFORM_RESPAWN) event.isCancelled = true
            }
        }
    }
}
