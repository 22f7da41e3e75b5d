/*
 * Sets a targeted player on fire whenever they stand under strong sky light. Init starts a
 * repeating task with no delay and a period of 10, and each move event runs the same check, so the
 * burn applies whether the player stands still or moves. Deinit only returns the message.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.player.PlayerMoveEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.PlayerMoveSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.LocationUtil

@CommandInfo(
    name = "vampire",
    category = CommandInfo.Category.SURVIVAL,
    description = "Makes a player burn under direct sunlight.",
    icon = Material.DAYLIGHT_DETECTOR,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class Vampire: BaseToggleTroll(), PlayerMoveSubscriber {

    /**
     * Does nothing for players this troll does not hold, so move events from every other player
     * pass through untouched.
     */
    fun vampireTick(player: RbPlayer) {
        if (hasPlayer(player)) {
            val block = player.location.block
            // Only burn when the block is exposed to (almost) full sky light
            if (LocationUtil.getInternalSkyLight(block) >= 12) {
                // coerceAtLeast keeps any longer fire already burning: a player at 40 fire ticks
                // is raised to 100, while one at 300 keeps 300.
                player.fireTicks = player.fireTicks.coerceAtLeast(100)
            }
        }
    }

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        setTaskTimer(target, { vampireTick(target) }, 0L, 10L)
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%will now combust under sunlight", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%will no longer combust under sunlight", target)
    }

    override fun onPlayerMove(event: PlayerMoveEvent) {
        vampireTick(event.player.rb)
    }
}
