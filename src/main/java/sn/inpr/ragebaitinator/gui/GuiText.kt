/*
 * Reads the gui texts from language.yml, replaces each `%key%` with its pair and then applies hex
 * and `&` colours. lines also expands list placeholders into several lore lines.
 */
package sn.inpr.ragebaitinator.gui

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.utility.HexUtil
import sn.inpr.ragebaitinator.utility.TextTransform

/**
 * The `gui.*` texts of language.yml, with `%key%` placeholders filled and colours applied. They
 * ship in language.yml, so a missing key shows as the key itself.
 */
object GuiText {
    /**
     * Pairs are applied in order, so a value that holds another pair's `%key%` is replaced again
     * by a later pair.
     */
    private fun fill(text: String, pairs: Array<out Pair<String, String>>): String =
        HexUtil.hexifyAndColorCode(pairs.fold(text) { s, (k, v) -> s.replace("%$k%", v) })

    fun text(key: String, vararg pairs: Pair<String, String>): String =
        fill(Main.language.getString(key) ?: key, pairs)

    /**
     * A line holding `%name%` of a [lists] entry becomes one line per element (none for an empty
     * list), each element in place of the placeholder. A plain string key gives one line.
     */
    fun lines(
        key: String,
        vararg pairs: Pair<String, String>,
        lists: Map<String, List<String>> = emptyMap()
    ): MutableList<String> {
        // A list key is read as a list; otherwise the single string gives one line, and a missing
        // key gives none.
        val raw = Main.language.getStringList(key).ifEmpty { listOfNotNull(Main.language.getString(key)) }
        // Example: the line `- %blurb%` with blurb [a, b] gives `- a` and `- b`; only the first
        // list key found in a line is expanded.
        return raw.flatMapTo(mutableListOf()) { line ->
            val list = lists.entries.firstOrNull { "%${it.key}%" in line }
                ?: return@flatMapTo listOf(fill(line, pairs))
            list.value.map { fill(line.replace("%${list.key}%", it), pairs) }
        }
    }

    /**
     * Splits text at length 40 for item lore.
     */
    fun wrap(text: String): List<String> = TextTransform.splitAtLength(text, 40, "")
}
