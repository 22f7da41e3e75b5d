/*
 * Holds the selected players' names; players, isGone and label are worked out afresh from who is
 * online on each read.
 */
package sn.inpr.ragebaitinator.gui.def

import org.bukkit.Bukkit
import org.bukkit.entity.Player

import sn.inpr.ragebaitinator.gui.GuiText

/**
 * The players a menu acts on, kept by name: [players] is read anew on each access.
 */
class Selection(val names: List<String>) {
    /**
     * The named players online now; exact names only, so a gone player never matches another.
     */
    val players: List<Player> get() = names.mapNotNull { Bukkit.getPlayerExact(it) }
    /**
     * Counts names, not online players, so a selection of two stays many after one of them logs
     * off.
     */
    val isMany get() = names.size > 1
    val isGone get() = players.isEmpty()
    /**
     * Example: names [a, b] give the gui.selection.many text with count 2, one name shows that
     * name, and no names give an empty label.
     */
    val label: String
        get() = if (isMany) GuiText.text("gui.selection.many", "count" to names.size.toString()) else names.firstOrNull().orEmpty()

    /**
     * The names as one command argument, comma-separated.
     */
    val argument get() = names.joinToString(",")
}
