/*
 * A sealed set of browser tabs: All, Active and one per command category. Each tab decides through
 * shows whether a troll is listed for the current selection.
 */
package sn.inpr.ragebaitinator.gui

import org.bukkit.Material

import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.BaseTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.gui.def.Selection

/**
 * A TrollBrowser tab: which trolls it lists, and the name, icon and blurb of its button. [key]
 * tags the button; for All and Active it also names their `gui.tabs.<key>` texts.
 */
sealed class Tab(val key: String, val icon: Material) {
    /**
     * Read on every access, so the texts follow the current language file.
     */
    open val name: String get() = GuiText.text("gui.tabs.$key.name")
    open val blurb: String get() = GuiText.text("gui.tabs.$key.description")

    abstract fun shows(troll: BaseTroll, selection: Selection): Boolean

    data object All : Tab("all", Material.BOOKSHELF) {
        override fun shows(troll: BaseTroll, selection: Selection) = true
    }

    /**
     * Toggle trolls active on at least one selected player.
     */
    data object Active : Tab("active", Material.REDSTONE_TORCH) {
        /**
         * One-shot trolls never appear here, and neither do trolls held only by players who are
         * offline now.
         */
        override fun shows(troll: BaseTroll, selection: Selection) =
            troll is BaseToggleTroll && selection.players.any { troll.hasPlayer(it) }
    }

    /**
     * A data class, so two Category tabs of the same category are equal; TrollBrowser uses that
     * equality to highlight the current tab.
     */
    data class Category(val category: CommandInfo.Category) : Tab(category.key, category.icon) {
        override val name get() = category.localName
        override val blurb get() = category.localDescription
        override fun shows(troll: BaseTroll, selection: Selection) = troll.info.category == category
    }
}
