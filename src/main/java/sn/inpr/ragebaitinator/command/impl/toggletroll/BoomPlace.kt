/*
 * Makes blocks explode when a chosen player places them. init records the Persistent and
 * Destructive options as flags on the target and builds the confirmation text, and deinit builds
 * the removal text. The place listener passes every BlockPlaceEvent straight to BaseBoomTroll's
 * kaboom routine, using the event's player and the placed block's location. There is no player
 * filter or cancelled check in this class.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.block.BlockPlaceEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseBoomTroll
import sn.inpr.ragebaitinator.listeners.BlockPlaceSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

/**
 * Explosives troll that will kaboom when placing a block
 * @see BaseBoomTroll
 */
@CommandInfo(
    name = "boomplace",
    description = "Makes the next (or every) block a player places explode.",
    category = CommandInfo.Category.EXPLOSIVES,
    icon = Material.COBBLESTONE,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class BoomPlace : BaseBoomTroll(), BlockPlaceSubscriber {
    private val persistent = param<Boolean>("Persistent",
        "Should this continue to be active after the player places a block?", default = false)
    private val destructive = param<Boolean>("Destructive",
        "Should explosions be destructive?", default = false)

    /**
     * The target comes first, then Persistent and Destructive.
     */
    override val syntax = withTarget(persistent, destructive)

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        // Flags are paired with their argument values, e.g. (false, "persistent") when Persistent
        // is left at its default.
        addFlagsIf(target,
            args[persistent] to "persistent",
            args[destructive] to "destructive"
        )
        return nextPlaceholders(placeholdersOr("init",
            "%prefix% %c2%%^next% block %c1%%player% %c2%places will now explode", target
        ), args[persistent])
    }

    override fun deinit(sender: CommandSender, target: RbPlayer) = placeholdersOr("deinit",
        "%prefix% %c2%The next block %c1%%player% %c2%places will no longer explode", target)

    /**
     * Make a block placed by the player explode
     * @param event The event being listened for
     */
    override fun onBlockPlace(event: BlockPlaceEvent) = kaboom(event, event.player, event.block.location)
}
