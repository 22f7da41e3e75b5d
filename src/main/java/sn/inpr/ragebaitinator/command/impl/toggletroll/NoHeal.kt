/*
 * Toggle troll that blocks all health regeneration for its targets by cancelling their
 * EntityRegainHealthEvent. init and deinit only supply the on and off announcements, with the key
 * and a default template given to placeholdersOr. The annotation sets it to be removed on logout.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.entity.EntityRegainHealthEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.EntityRegainHealthSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "noheal",
    description = "It's like always being low on hunger!",
    category = CommandInfo.Category.SURVIVAL,
    icon = Material.GLISTERING_MELON_SLICE,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class NoHeal: BaseToggleTroll(), EntityRegainHealthSubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%can no longer regenerate health", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%can now regenerate health again", target)
    }

    override fun onEntityRegainHealth(event: EntityRegainHealthEvent) {
        // The regain reason is never checked, so healing from food, potions or natural
        // regeneration is cancelled the same way for a tracked entity.
        event.cancelIf(hasPlayer(event.entity))
    }
}
