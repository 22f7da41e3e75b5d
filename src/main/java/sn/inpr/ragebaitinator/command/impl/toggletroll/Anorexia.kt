/*
 * Stops the target from eating or drinking by cancelling their item consume events while the troll
 * is active; init and deinit only build messages.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerItemConsumeEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.PlayerItemConsumeSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "anorexia",
    description = "Makes a player unable to eat (also makes gapples ineffective).",
    category = CommandInfo.Category.SURVIVAL,
    icon = Material.BREAD,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class Anorexia : BaseToggleTroll(), PlayerItemConsumeSubscriber {
    public override fun init(
        sender: CommandSender,
        target: RbPlayer,
        args: Args
    ): Placeholders = placeholdersOr("init", "%prefix% %c1%%player% %c2%has now completely lost their appetite", target)

    public override fun deinit(
        sender: CommandSender,
        target: RbPlayer
    ): Placeholders = placeholdersOr("deinit", "%prefix% %c1%%player% %c2%can now eat again", target)

    override fun onPlayerItemConsume(event: PlayerItemConsumeEvent) {
        // A cancelled consume event leaves the item unused and withholds its effects, which is why
        // golden apples give nothing; players for whom hasPlayer is false are left untouched.
        cancelIf(event, hasPlayer(event.player))
    }
}
