/*
 * Makes the next damage a chosen player takes lethal, then clears the troll for that player. init
 * and deinit only build the status messages. The damage listener inflates the damage amount when
 * removePlayer reports the entity as a tracked target. Logging out or dying also ends it, as
 * declared in removeOn.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.entity.EntityDamageEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.EntityDamageSubscriber
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.getAsRb

/**
 * Death on recieving damage
 */
@CommandInfo(
    name = "brittle",
    description = "Kills a player next time they take damage.",
    category = CommandInfo.Category.COMBAT,
    icon = Material.GLASS,
    removeOn = [CommandInfo.RemoveOn.LOGOUT, CommandInfo.RemoveOn.DEATH]
)
class Brittle : BaseToggleTroll(), EntityDamageSubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args) =
        placeholdersOr("init",
            "%prefix% %c1%%player% %c2%will now die next time they take damage", target
        )

    override fun deinit(sender: CommandSender, target: RbPlayer) =
        placeholdersOr("deinit",
            "%prefix% %c1%%player% %c2%will no longer die next time they take damage", target
        )

    /**
     * Make the next damage the player takes lethal
     * @param event Event that happened
     */
    override fun onEntityDamage(event: EntityDamageEvent) {
        // Entities that do not convert to an RbPlayer take normal damage.
        event.entity.getAsRb()?.let {
            // Damage is raised only when removePlayer returns true; the player is removed from the
            // troll in the same call. 2^127 is far above any normal health value and still below
            // the largest finite float, about 3.4E38.
            if (removePlayer(it)) {
                // 2^127
                event.damage = 1.7014117331926443E38
            }
        }
    }
}
