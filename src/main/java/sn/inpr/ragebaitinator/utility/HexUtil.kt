/*
 * Converts text with an alternate colour character into Bukkit section-sign codes in two regex
 * passes, hex colours first and then single codes, each emitted in lowercase.
 */
package sn.inpr.ragebaitinator.utility

/**
 * Turns `&` colour codes and `&#RRGGBB` into Bukkit's lowercase `§` form, e.g. `&#FF8000` gives
 * `§x§f§f§8§0§0§0`.
 */
object HexUtil {
    fun hexifyAndColorCode(string: String) = hexifyAndColorCode('&', string)

    fun hexifyAndColorCode(altCodeChar: Char, string: String): String {
        // Escaped so a character with regex meaning, such as '$' or '.', matches only itself.
        val char = Regex.escape(altCodeChar.toString())
        val hexified = Regex("$char#([0-9a-fA-F]{6})").replace(string) { match ->
            "§x" + match.groupValues[1].lowercase().map { "§$it" }.joinToString("")
        }
        // Only valid code letters convert, so '&z' stays as typed and '&L' becomes '§l'.
        return Regex("$char([0-9a-fk-orxA-FK-ORX])").replace(hexified) { "§" + it.groupValues[1].lowercase() }
    }
}
