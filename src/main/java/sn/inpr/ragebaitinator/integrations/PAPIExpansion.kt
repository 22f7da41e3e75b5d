/*
 * Serves two placeholders built from PlayerUtil.getEnabledTrolls for the requesting player, under
 * the plugin name in lowercase; persist returning true keeps PlaceholderAPI from unregistering the
 * expansion when it reloads.
 */
package sn.inpr.ragebaitinator.integrations

import me.clip.placeholderapi.expansion.PlaceholderExpansion
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.PlayerUtil

/**
 * `%<plugin>_trolls%` (the active trolls) and `%<plugin>_count%` (how many).
 */
class PAPIExpansion : PlaceholderExpansion() {
    override fun getIdentifier() = Main.plugin.name.lowercase()
    override fun getAuthor() = Main.plugin.name
    override fun getVersion() = Main.plugin.description.version
    override fun persist() = true

    override fun onPlaceholderRequest(player: Player?, params: String): String? {
        // A missing player gives null before params is read; names are sorted, so velocity and
        // anorexia give 'anorexia, velocity' and a count of 2, and any other params gives null.
        val trolls = PlayerUtil.getEnabledTrolls(player?.rb ?: return null).sorted()
        return when (params) {
            "trolls" -> trolls.joinToString(", ")
            "count" -> trolls.size.toString()
            else -> null
        }
    }
}
