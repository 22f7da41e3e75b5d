/*
 * Toggle troll that makes totems of undying fail for its targets by cancelling their
 * EntityResurrectEvent, so they die as they would without a totem. init and deinit only supply the
 * announcement placeholders. The annotation sets it to be removed on logout.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.entity.EntityResurrectEvent
import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.EntityResurrectSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "nototem",
    description = "Makes a player's totem(s) of undying not work.",
    category = CommandInfo.Category.INVENTORY,
    icon = Material.TOTEM_OF_UNDYING,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class NoTotem: BaseToggleTroll(), EntityResurrectSubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player%%c2%'s totems are now chinese counterfeits", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player%%c2%'s totems will now work as advertised", target)
    }

    override fun onEntityResurrect(event: EntityResurrectEvent) {
        // Cancelling the event stops the totem from saving the entity. Non-tracked entities keep
        // normal resurrection.
        event.cancelIf(hasPlayer(event.entity))
    }
}
