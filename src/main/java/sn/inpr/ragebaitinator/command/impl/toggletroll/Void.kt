/*
 * Keeps a targeted player far below the world until the troll ends, then returns them. Init saves
 * the current location in a field and teleports the player to the same x and z at a depth of
 * -65536. Each later move that leaves the void sends them back, and teleports and damage are
 * cancelled while they are in it. Removal restores the saved spot.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerTeleportEvent
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.RemoveReason
import sn.inpr.ragebaitinator.listeners.EntityDamageSubscriber
import sn.inpr.ragebaitinator.listeners.PlayerMoveSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.PlayerUtil

@CommandInfo(
    name = "void",
    category = CommandInfo.Category.MOVEMENT,
    description = "Banishes a player into the void.",
    icon = Material.END_PORTAL_FRAME,
    removeOn = [CommandInfo.RemoveOn.DEATH, CommandInfo.RemoveOn.LOGOUT],
    incompatible = ["cage"]
)
class Void : BaseToggleTroll(), EntityDamageSubscriber, PlayerMoveSubscriber {

    // The player's current position, moved far below the world
    fun voidLocation(player: RbPlayer): Location =
        player.location.clone().apply { y = -65536.0 }

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        setField(target, "location", target.location)
        target.teleport(voidLocation(target))
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%has been banished into the void", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%has been returned from the void", target)
    }

    override fun onRemovePlayer(player: RbPlayer, reason: RemoveReason) {
        // Cleared before the return teleport so the fall built up in the void is not applied as
        // fall damage on landing.
        player.fallDistance = 0f
        (rawTakeField(player, "location") as Location?)?.let { player.teleport(it) }
    }

    override fun onEntityDamage(event: EntityDamageEvent) {
        val player = event.entity as? Player ?: return
        // Damage is cancelled only for held players that PlayerUtil.inVoid reports as in the void,
        // which keeps them alive while they fall.
        cancelIf(event, hasPlayer(player) && PlayerUtil.inVoid(player, -2.0))
    }

    override fun onPlayerMove(event: PlayerMoveEvent) {
        // PlayerTeleportEvent is a subclass of PlayerMoveEvent, so it is checked first. Teleports
        // out of the void are cancelled, while the handler's own teleport into the void goes
        // through because the player is not yet in it.
        if (event is PlayerTeleportEvent) {
            cancelIf(event, hasPlayer(event.player) && PlayerUtil.inVoid(event.player, -2.0))
            return
        }

        val player = event.player
        if (hasPlayer(player)) {
            if (!PlayerUtil.inVoid(player, -2.0)) {
                player.teleport(voidLocation(player.rb))
            }
        }
    }
}
