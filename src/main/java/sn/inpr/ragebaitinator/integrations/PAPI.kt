/*
 * Wraps PlaceholderAPI: present asks the plugin manager on every read whether PlaceholderAPI is
 * enabled, and parse fills placeholders in text for a player or null.
 */
package sn.inpr.ragebaitinator.integrations

import me.clip.placeholderapi.PlaceholderAPI
import org.bukkit.Bukkit
import org.bukkit.entity.Player

object PAPI {
    val present get() = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")

    fun parse(player: Player?, text: String): String = PlaceholderAPI.setPlaceholders(player, text)
}
