/*
 * Toggle troll that stops its targets from picking up any item by cancelling EntityPickupItemEvent
 * for them. init and deinit only return the announcement placeholders for enabling and disabling.
 * The annotation sets it to be removed on logout.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.entity.EntityPickupItemEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.EntityPickupItemSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "nopickup",
    description = "Makes a player unable to pick up items.",
    category = CommandInfo.Category.INVENTORY,
    icon = Material.HOPPER,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class NoPickup: BaseToggleTroll(), EntityPickupItemSubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%can no longer pick up items", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%can now pick up items again", target)
    }

    override fun onEntityPickupItem(event: EntityPickupItemEvent) {
        // No item type or amount is checked, so every pickup attempt by a tracked entity fails and
        // the item stays on the ground.
        event.cancelIf(hasPlayer(event.entity))
    }
}
