/*
 * Resolves one command argument to a non-empty list of online players without duplicates, either
 * through the server's entity selector or by name.
 */
package sn.inpr.ragebaitinator.command.def

import org.bukkit.Bukkit
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb

/**
 * The online players one argument names.
 */
class Targets(players: List<RbPlayer>) : List<RbPlayer> by players {

    companion object {
        /**
         * A selector (`@a`, `@p`...), or a name or comma list of names. Null when no online
         * player is named, or the selector is invalid.
         */
        fun parse(sender: CommandSender, text: String): Targets? {
            val players = if (text.startsWith("@")) {
                try {
                    // A selector can match other entities, and only players are kept.
                    Bukkit.selectEntities(sender, text).filterIsInstance<Player>()
                } catch (exception: IllegalArgumentException) {
                    return null
                }
            } else {
                // An empty name names nobody; the server would match it to any player by prefix.
                text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.mapNotNull { Bukkit.getPlayer(it) }
            }
            // Duplicates go, so `Steve,steve` yields one player, and an empty result becomes null
            // rather than an empty Targets.
            return players.distinct().map { it.rb }.takeIf { it.isNotEmpty() }?.let(::Targets)
        }
    }
}
