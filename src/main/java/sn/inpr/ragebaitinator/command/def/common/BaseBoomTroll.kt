/*
 * Shared blast logic for explosion trolls. Subclasses call kaboom from their event handlers; it
 * acts only on trolled players, cancels the event unless told not to and explodes at the given
 * location. Unless the player has the persistent flag, the troll then ends.
 */
package sn.inpr.ragebaitinator.command.def.common

import org.bukkit.Location
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable

import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb

/**
 * Explodes a trolled player's trigger. Flags: `destructive` lets the blast break blocks,
 * `persistent` keeps the troll on after a blast.
 */
abstract class BaseBoomTroll : BaseToggleTroll() {

    fun kaboom(event: Cancellable, player: RbPlayer, location: Location, cancel: Boolean = true) {
        if (!hasPlayer(player)) return
        if (cancel) event.isCancelled = true
        // Fire is off; blocks break only with the destructive flag. With no world nothing
        // explodes, but the removal below still happens.
        location.world?.createExplosion(location.x, location.y, location.z, POWER, false, hasFlag(player, "destructive"))
        // Removal uses the default reason, TRIGGERED.
        if (!hasFlag(player, "persistent")) removePlayer(player)
    }

    fun kaboom(event: Cancellable, player: Player, location: Location, cancel: Boolean = true) =
        kaboom(event, player.rb, location, cancel)

    /**
     * Fills `%next%` with "next" or, when persistent, "every"; `%^next%` capitalised.
     */
    fun nextPlaceholders(placeholders: Placeholders, persistent: Boolean): Placeholders {
        // Example: persistent gives `every` and `Every`; otherwise `next` and `Next`.
        val next = if (persistent) "every" else "next"
        return placeholders.put("next", next).put("^next", next.replaceFirstChar { it.uppercase() })
    }

    @JvmName("nextPlaceholdersOf")
    fun Placeholders.nextPlaceholders(persistent: Boolean) = nextPlaceholders(this, persistent)

    companion object {
        /** TNT's power. */
        const val POWER = 4f
    }
}
