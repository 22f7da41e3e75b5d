/*
 * Randomly overrides a targeted player's hotbar selection. Init stores the chance in a field, and
 * that field's presence marks the player as targeted. On each slot change, a roll against the
 * chance decides whether a new slot is picked, and a deferred task applies the pick.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerItemHeldEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.PlayerItemHeldSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.MathUtil
import sn.inpr.ragebaitinator.utility.Tasks

@CommandInfo(
    name = "wanderhand",
    category = CommandInfo.Category.INVENTORY,
    description = "The hand has a mind of its own. Changing the selected hotbar slot sometimes skips a slot, or jumps to a random one.",
    icon = Material.LEAD,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class Wanderhand: BaseToggleTroll(), PlayerItemHeldSubscriber {

    private val chance = param<Double>(
        "Chance",
        "The chance that a slot change goes wrong (min 0, max 1).",
        default = 0.25,
        range = 0.0..1.0
    )

    override val syntax = withTarget(chance)

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        setField(target, "chance", args[chance])
        return placeholdersOr("init", "%prefix% %c1%%player%%c2%'s hand will now wander off by itself", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player%%c2%'s hand stays where it's told", target)
    }

    override fun onPlayerItemHeld(event: PlayerItemHeldEvent) {
        val player = event.player
        val chance = rawField(player.rb, "chance") as Double? ?: return
        if (MathUtil.randomBool(chance)) {
            // +1 / -1 when the player moved a single slot (wrapping around the hotbar)
            val diff = Math.floorMod(event.newSlot - event.previousSlot, 9)
            val skip = when (diff) {
                1 -> 1
                8 -> -1
                else -> 0
            }
            val target = when {
                // When MathUtil.randomBool() also returns true, a single-slot scroll goes one slot
                // further in the same direction, so 3 to 4 becomes 5. Otherwise, and for every
                // other change, a random slot is drawn.
                skip != 0 && MathUtil.randomBool() -> Math.floorMod(event.newSlot + skip, 9)
                else -> MathUtil.random(0, 9)
            }

            if (target == event.newSlot) {
                return
            }

            Tasks.runTask {
                // The check runs again when the task runs, so a player who logged out or had the
                // troll removed in the meantime keeps their slot.
                if (player.isOnline && hasField(player, "chance")) {
                    player.inventory.heldItemSlot = target
                }
            }
        }
    }
}
