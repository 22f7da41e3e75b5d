/*
 * Toggle troll that stops its targets from boosting with fireworks while gliding, by cancelling
 * the interact events that PlayerUtil.isFireworkBoost recognises. init and deinit only build the
 * announcement placeholders, each passing a message key and a default template. The annotation
 * sets it to be removed on logout.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerInteractEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.PlayerInteractSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.utility.PlayerUtil

@CommandInfo(
    name = "nofirework",
    description = "Makes a player unable to firework boost while gliding.",
    category = CommandInfo.Category.MOVEMENT,
    icon = Material.GUNPOWDER,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class NoFirework: BaseToggleTroll(), PlayerInteractSubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%can no longer firework boost", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%can now firework boost again", target)
    }

    override fun onPlayerInteract(event: PlayerInteractEvent) {
        val player = event.player

        // Because of the && short-circuit, the boost check only runs for players this troll
        // tracks. Every other player's interaction gets a false condition and is left alone.
        event.cancelIf(hasPlayer(player) && PlayerUtil.isFireworkBoost(event))
    }
}
