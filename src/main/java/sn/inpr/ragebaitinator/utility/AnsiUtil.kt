package sn.inpr.ragebaitinator.utility

/**
 * Utility for converting Minecraft color codes (already
 * hexified via [HexUtil]) into ANSI escape sequences for terminal output.
 */
object AnsiUtil {
    /**
     * Bukkit hex form: §x then six §-prefixed hex digits, captured together as group 1.
     */
    private val hexCode = Regex("§[xX]((?:§[0-9a-fA-F]){6})")
    /**
     * Converts a single `§x§H§H§H§H§H§H` Bukkit hex capture into a truecolor
     * ANSI foreground escape.
     *
     * @param match Regex match where group 1 contains six `§`-prefixed hex digits.
     * @return An ANSI truecolor foreground escape sequence.
     */
    private fun hexToAnsi(match: MatchResult): String {
        val hexStr: String = match.groupValues[1]
            .replace("§", "")
        // Example: group "§f§f§8§0§0§0" becomes "ff8000", giving r=255, g=128, b=0.
        val r: Int = hexStr.substring(0, 2).toInt(16)
        val g: Int = hexStr.substring(2, 4).toInt(16)
        val b: Int = hexStr.substring(4, 6).toInt(16)
        return "${CSI}38;2;${r};${g};${b}m"
    }

    /**
     * Translates a fully hexified Bukkit-formatted string (as produced by [HexUtil.hexifyAndColorCode])
     * into an ANSI-escaped version for terminal printing.
     * Supports legacy `§` and hex `§x§H§H§H§H§H§H` formats.
     *
     * @param string The input string with `§` color codes.
     * @return The ANSI-escaped string ready for terminal output.
     */
    fun translate(string: String): String {
        // Order matters: the single-code pass below would otherwise rewrite each §-digit of a hex
        // sequence as its own color.
        var processed = string
        // Hex codes first - format §x§H§H§H§H§H§H
        processed = hexCode.replace(processed, ::hexToAnsi)
        // Standard color codes → ANSI SGR
        for ((code, ansi) in escapes) {
            // Replacement is case-sensitive, so uppercase codes such as §A are left unchanged.
            processed = processed.replace(code, ansi)
        }
        return processed
    }

    /**
     * Converts an `&`-level colored string directly to an ANSI-escaped string.
     *
     * @param altCodeChar Alternative color code character to translate.
     * @param string The input string with `&` color codes or alternative color statements.
     * @return The ANSI-escaped string ready for terminal output.
     */
    fun translateAltColorCode(altCodeChar: Char, string: String): String {
        return translate(HexUtil.hexifyAndColorCode(altCodeChar, string))
    }

    private const val ESC = "\u001b"
    private const val CSI = "$ESC["
    /**
     * Legacy colors map to 16-color ANSI foregrounds, with §8 to §f using the bright range 90–97.
     * §k becomes concealed text, and §r resets all attributes.
     */
    private val escapes: Map<String, String> = mapOf(
        "§0" to "${CSI}30m",
        "§1" to "${CSI}34m",
        "§2" to "${CSI}32m",
        "§3" to "${CSI}36m",
        "§4" to "${CSI}31m",
        "§5" to "${CSI}35m",
        "§6" to "${CSI}33m",
        "§7" to "${CSI}37m",
        "§8" to "${CSI}90m",
        "§9" to "${CSI}94m",
        "§a" to "${CSI}92m",
        "§b" to "${CSI}96m",
        "§c" to "${CSI}91m",
        "§d" to "${CSI}95m",
        "§e" to "${CSI}93m",
        "§f" to "${CSI}97m",
        "§k" to "${CSI}8m",
        "§l" to "${CSI}1m",
        "§m" to "${CSI}9m",
        "§n" to "${CSI}4m",
        "§o" to "${CSI}3m",
        "§r" to "${CSI}0m",
    )
}
