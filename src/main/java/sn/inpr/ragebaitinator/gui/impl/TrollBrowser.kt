/*
 * Shows a paged chest menu of the trolls the viewer may run, filtered by the current tab, and runs
 * the chosen troll on the selection as the viewer's own command. getInventory recomputes the
 * permitted trolls and page count and clamps the page on every build, so each update reflects
 * current permissions and troll state. Clicks are decoded from action strings stored on items:
 * page actions, BACK, `tab:<key>` and `troll:<name>`. The menu also redraws whenever any toggle
 * troll changes and reacts when a selected player quits.
 */
package sn.inpr.ragebaitinator.gui.impl

import kotlin.math.max

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.inventory.Inventory

import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.BaseTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.gui.GuiText
import sn.inpr.ragebaitinator.gui.Tab
import sn.inpr.ragebaitinator.gui.TrollToggleSubscriber
import sn.inpr.ragebaitinator.gui.def.Menu
import sn.inpr.ragebaitinator.gui.def.Selection
import sn.inpr.ragebaitinator.listeners.PlayerQuitSubscriber
import sn.inpr.ragebaitinator.utility.MathUtil
import sn.inpr.ragebaitinator.utility.Tasks

/**
 * Four rows of nine, slots 0 to 35.
 */
private const val TROLLS_PER_PAGE = 36
/**
 * Action prefixes; the rest of the action string is a tab key or a troll name.
 */
private const val TAB = "tab:"
private const val TROLL = "troll:"

/**
 * Uses the same permission node CommandManager checks, so every listed troll is one the click's
 * command will allow, kept in registration order.
 */
fun permittedTrolls(player: Player): List<BaseTroll> =
    CommandManager.trolls.filter { player.hasPermission("ragebaitinator.commands.${it.info.name}") }

/**
 * Page buttons in the bottom row's corners (45, 46, 52, 53), only where they lead somewhere.
 */
internal fun Menu.pageButtons(inv: Inventory, page: Int, pages: Int) {
    fun button(slot: Int, action: String) =
        addItem(inv, slot, Material.ARROW, GuiText.text("gui.common.$action.name"), emptyList(), false, action)
    // Example: page 0 of 3 shows only next and last, and page 2 of 3 shows only first and
    // previous.
    if (page > 0) {
        button(45, Menu.FIRST_PAGE)
        button(46, Menu.PREVIOUS_PAGE)
    }
    if (page < pages - 1) {
        button(52, Menu.NEXT_PAGE)
        button(53, Menu.LAST_PAGE)
    }
}

/**
 * The page a page action leads to, or null for any other action.
 */
internal fun turnPage(action: String?, page: Int, pages: Int): Int? = when (action) {
    // Example: NEXT_PAGE on page 2 of 3 gives 3, clamped to 2; max keeps the range valid even when
    // pages is 0.
    Menu.FIRST_PAGE -> 0
    Menu.PREVIOUS_PAGE -> page - 1
    Menu.NEXT_PAGE -> page + 1
    Menu.LAST_PAGE -> pages - 1
    else -> null
}?.coerceIn(0, max(pages - 1, 0))

/**
 * Rows 0-3 list the tab's trolls, row 4 the category tabs that hold a permitted troll (at most 9;
 * the rest stay under All), row 5 pages, All (48), back (49) and Active (50).
 */
class TrollBrowser(player: Player, val selection: Selection, var tab: Tab) :
    Menu(player), TrollToggleSubscriber, PlayerQuitSubscriber {

    // Kept across updates, and clamped to the current page count on each build.
    private var page = 0
    private var pages = 1

    override fun title(): String = GuiText.text("gui.browser.title",
        "tab" to tab.name, "player" to selection.label, "page" to "${page + 1}", "pages" to "$pages")

    private fun categoryTabs(permitted: List<BaseTroll>): List<Tab> = CommandInfo.Category.entries
        .filter { c -> permitted.any { it.info.category == c } }.map { Tab.Category(it) }

    override fun getInventory(): Inventory {
        val permitted = permittedTrolls(player)
        val shown = permitted.filter { tab.shows(it, selection) }
        // At least one page, even when the tab shows no troll.
        pages = max(1, MathUtil.pages(shown.size, TROLLS_PER_PAGE))
        page = page.coerceIn(0, pages - 1)
        val inv = Bukkit.createInventory(this, 54, title())

        // Example: with 80 trolls shown, page 2 drops 72 and fills slots 0 to 7 with the last 8.
        shown.drop(page * TROLLS_PER_PAGE).take(TROLLS_PER_PAGE).forEachIndexed { i, troll -> trollItem(inv, i, troll) }
        if (shown.isEmpty()) addItem(inv, 22, Material.BARRIER, GuiText.text("gui.browser.empty"), emptyList(), false)
        // Category tabs fill row 4 from slot 36; categories past the ninth get no button, but
        // their trolls still appear under All.
        categoryTabs(permitted).take(9).forEachIndexed { i, t -> tabItem(inv, 36 + i, t, permitted) }
        tabItem(inv, 48, Tab.All, permitted)
        tabItem(inv, 50, Tab.Active, permitted)
        // BACK is one of Menu's actions.
        addItem(inv, 49, Material.REDSTONE_BLOCK, GuiText.text("gui.common.back.name"), emptyList(), false, BACK)
        pageButtons(inv, page, pages)

        frame(inv)
        return inv
    }

    private fun tabItem(inv: Inventory, slot: Int, t: Tab, permitted: List<BaseTroll>) {
        // The lore counts the permitted trolls this tab would list for the selection, and the
        // button glows when it is the current tab.
        addItem(inv, slot, t.icon, GuiText.text("gui.browser.tab.name", "tab" to t.name),
            GuiText.lines("gui.browser.tab.lore", "count" to permitted.count { t.shows(it, selection) }.toString(),
                lists = mapOf("blurb" to GuiText.wrap(t.blurb))),
            t == tab, TAB + t.key)
    }

    /**
     * Glows when the troll is active on any selected player; one-shot trolls have no status line.
     */
    private fun trollItem(inv: Inventory, slot: Int, troll: BaseTroll) {
        // Counts only selected players who are online now and have this toggle troll.
        val on = if (troll is BaseToggleTroll) selection.players.count { troll.hasPlayer(it) } else 0
        val status = when {
            troll !is BaseToggleTroll -> emptyList()
            on > 0 -> listOf(GuiText.text("gui.browser.troll.active",
                "count" to "$on", "total" to "${selection.players.size}"))
            else -> listOf(GuiText.text("gui.browser.troll.inactive"))
        }
        addItem(inv, slot, troll.info.icon,
            GuiText.text(if (on > 0) "gui.troll.name.enabled" else "gui.troll.name.disabled", "troll" to troll.info.name),
            GuiText.lines("gui.browser.troll.lore", "target" to selection.label,
                lists = mapOf("description" to GuiText.wrap(troll.description), "status" to status)),
            on > 0, TROLL + troll.info.name)
    }

    override fun onClick(event: InventoryClickEvent) {
        // A click on an item that actionOf gives no action for does nothing.
        val action = actionOf(event.currentItem) ?: return
        // Page actions are checked first, and update rebuilds the menu on the new page.
        turnPage(action, page, pages)?.let {
            page = it
            return update()
        }
        when {
            action == BACK -> TargetMenu(player, selection).open()
            action.startsWith(TAB) -> {
                // The key is looked up among all candidate tabs, so an unknown key, such as one
                // for a category with no permitted troll left, changes nothing.
                tab = (listOf(Tab.All, Tab.Active) + categoryTabs(permittedTrolls(player)))
                    .firstOrNull { TAB + it.key == action } ?: return
                page = 0
                update()
            }
            // Runs as the viewer, for example `ragebaitinator <troll> a,b`, so CommandManager
            // checks the viewer's permission again and toggles the troll on each named player
            // still online.
            action.startsWith(TROLL) -> if (!selection.isGone) {
                player.performCommand("ragebaitinator ${action.removePrefix(TROLL)} ${selection.argument}")
            }
        }
    }

    // The selection counts as gone when none of its players is online, and PlayersMenu is the menu
    // to go back to.
    override fun setbackCondition() = selection.isGone
    override fun setbackMenu(): PlayersMenu = PlayersMenu(player)

    override fun onPlayerQuit(event: PlayerQuitEvent) {
        // Matched by name, since the quitting player is still online during this event.
        if (event.player.name in selection.names) {
            // As in TargetMenu: the quitting player counts as online until the quit event is over.
            Tasks.runTaskLater({
                if (selection.isGone) setbackMenu().open() else update()
            }, 2L)
        }
    }
}
