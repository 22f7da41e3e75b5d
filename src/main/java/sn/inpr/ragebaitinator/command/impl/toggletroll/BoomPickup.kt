/*
 * Makes items explode when a chosen player picks them up. The command side matches the other boom
 * trolls: init stores the Persistent and Destructive choices as flags and returns the confirmation
 * text, and deinit returns the removal text. The pickup listener keeps only pickups made by
 * players and hands the event to BaseBoomTroll's kaboom routine, using the item's position.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.event.entity.EntityPickupItemEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseBoomTroll
import sn.inpr.ragebaitinator.listeners.EntityPickupItemSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

/**
 * Explosives troll that will kaboom on picking up an item
 * @see BaseBoomTroll
 */
@CommandInfo(
    name = "boompickup",
    description = "Makes the next (or every) item a player picks up explode.",
    category = CommandInfo.Category.EXPLOSIVES,
    icon = Material.HOPPER_MINECART,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class BoomPickup : BaseBoomTroll(), EntityPickupItemSubscriber {
    /**
     * Both parameters are optional booleans that default to false and appear after the target in
     * the syntax.
     */
    private val persistent = param<Boolean>("Persistent",
        "Should this continue to be active after the player picks up an item?", default = false)
    private val destructive = param<Boolean>("Destructive",
        "Should explosions be destructive?", default = false)

    override val syntax = withTarget(persistent, destructive)

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        addFlagsIf(target,
            args[persistent] to "persistent",
            args[destructive] to "destructive"
        )
        // The Persistent value goes to nextPlaceholders along with the template holding %^next%.
        return nextPlaceholders(placeholdersOr("init",
            "%prefix% %c2%%^next% item %c1%%player% %c2%picks up will now explode", target
        ), args[persistent])
    }

    override fun deinit(sender: CommandSender, target: RbPlayer) = placeholdersOr("deinit",
        "%prefix% %c2%The next item %c1%%player% %c2%picks up will no longer explode", target)

    /**
     * Make an item picked up by a player explode
     * @param event The event being listened for
     */
    override fun onEntityPickupItem(event: EntityPickupItemEvent) {
        // Only players can set it off; mobs picking up items are ignored.
        val player = event.entity as? Player ?: return
        // The blast is placed at the dropped item entity's location, not the player's. Unlike
        // BoomHit, this listener does not check whether the event was already cancelled.
        kaboom(event, player, event.item.location)
    }
}
