/*
 * Turns a player into an explosive trigger for entities they damage, either in melee or through a
 * projectile they shot. init records the Persistent and Destructive choices as flags on the target
 * and builds the confirmation message, and deinit builds the removal message. The damage listener
 * works out which player caused the hit and passes it to the shared kaboom routine of
 * BaseBoomTroll at the victim's position. Both options default to false.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Projectile
import org.bukkit.event.entity.EntityDamageByEntityEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.common.BaseBoomTroll
import sn.inpr.ragebaitinator.listeners.EntityDamageByEntitySubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.getAsRb
import sn.inpr.ragebaitinator.type.shooterRb

/**
 * Explosives troll that will kaboom on damaging an entity
 * @see BaseBoomTroll
 */
@CommandInfo(
    name = "boomhit",
    description = "Makes the next (or every) entity a player hits explode.",
    category = CommandInfo.Category.EXPLOSIVES,
    icon = Material.DIAMOND_SWORD,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class BoomHit : BaseBoomTroll(), EntityDamageByEntitySubscriber {
    private val persistent = param<Boolean>("Persistent",
        "Should this continue to be active after the player hits something?", default = false)
    private val destructive = param<Boolean>("Destructive",
        "Should explosions be destructive?", default = false)

    /**
     * Syntax is the target player followed by the two optional booleans, in this order.
     */
    override val syntax = withTarget(persistent, destructive)

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        // Each pair couples an argument value with a flag name, so Persistent=true and
        // Destructive=false give the pairs (true, "persistent") and (false, "destructive").
        addFlagsIf(target,
            args[persistent] to "persistent",
            args[destructive] to "destructive"
        )
        // The template's %^next% token is handed to nextPlaceholders together with the Persistent
        // value.
        return nextPlaceholders(placeholdersOr("init",
            "%prefix% %c2%%^next% entity %c1%%player% %c2%hits will now explode", target
        ), args[persistent])
    }

    override fun deinit(sender: CommandSender, target: RbPlayer) = placeholdersOr("deinit",
        "%prefix% %c2%The next entity %c1%%player% %c2%hits will no longer explode", target)

    /**
     * Make an entity damaged by the player (directly or with a projectile) explode
     * @param event The event being listened for
     */
    override fun onEntityDamageByEntity(event: EntityDamageByEntityEvent) {
        // The damager itself is tried first, then the shooter of a projectile; any other damager
        // ends handling here with no explosion.
        val player: RbPlayer = event.damager.getAsRb() ?: (event.damager as? Projectile)?.shooterRb ?: return
        // Hits already cancelled elsewhere do not trigger an explosion.
        if (!event.isCancelled) {
            kaboom(event, player, event.entity.location, false)
        }
    }
}
