/*
 * Shows online players as heads in a paged chest menu and lets the viewer act on one player or on
 * a selected group. playerHeadItem builds each head with the player's active toggle trolls and
 * tags it with "player:" plus the name, so a click can be traced back to that player. PlayersMenu
 * keeps the selected names and the current page across rebuilds. Each update calls getInventory,
 * which drops players who are no longer online from the selection and clamps the page. Continue,
 * browse and active pass a Selection of the chosen names to TargetMenu or TrollBrowser.
 */
package sn.inpr.ragebaitinator.gui.impl

import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.gui.GuiText
import sn.inpr.ragebaitinator.gui.def.Menu
import sn.inpr.ragebaitinator.utility.ItemUtil
import sn.inpr.ragebaitinator.utility.PlayerUtil
import sn.inpr.ragebaitinator.utility.TextTransform

import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.inventory.Inventory
import sn.inpr.ragebaitinator.gui.Tab
import sn.inpr.ragebaitinator.gui.TrollToggleSubscriber
import sn.inpr.ragebaitinator.gui.def.Selection
import sn.inpr.ragebaitinator.listeners.PlayerQuitSubscriber
import sn.inpr.ragebaitinator.utility.MathUtil
import sn.inpr.ragebaitinator.utility.Tasks

private const val PAGE_SIZE = 36
private const val PARDON = "pardon"
private const val BROWSE = "browse"
private const val ACTIVE = "active"
private const val SELECT_ALL = "selectAll"
private const val CLEAR = "clear"
private const val CONTINUE = "continue"
private const val MAX_TROLL_NAMES = 12
/**
 * Prefix of the action tag on each head. The rest of the tag is the player's name, which onClick
 * strips back out.
 */
const val PLAYER = "player:"

/**
 * Keeps the toggle trolls from CommandManager for which hasPlayer is true, in CommandManager's
 * order.
 */
fun activeTrolls(player: Player): List<BaseToggleTroll> =
    CommandManager.toggleTrolls.filter { it.hasPlayer(player) }

fun playerHeadItem(player: Player, selected: Boolean = false, hints: Boolean = true): ItemStack {
    val item = PlayerUtil.getHead(player)
    item.itemMeta = item.itemMeta!!.apply {
        val active = activeTrolls(player)
        // At most 12 names are joined. With 15 active trolls, 12 are listed and the "more" line
        // gets count 3.
        val names = active.take(MAX_TROLL_NAMES)
            .joinToString(", ") {
                GuiText.text("gui.troll.name.enabled", "troll" to it.info.name)
            }
        // No active trolls gives a single "none" line. Otherwise the joined names are split into
        // lore lines at length 60, with the "more" line appended only past 12.
        val trolls = when {
            active.isEmpty() -> listOf(GuiText.text("gui.players.head.none"))
            active.size > MAX_TROLL_NAMES -> TextTransform.splitAtLength(names, 60, "") +
                GuiText.text("gui.players.head.more", "count" to (active.size - MAX_TROLL_NAMES).toString())
            else -> TextTransform.splitAtLength(names, 60, "")
        }
        displayName = GuiText.text(
            if (selected) "gui.players.head.selectedName" else "gui.players.head.name",
            "player" to player.name
        )
        val lore = GuiText.lines("gui.players.head.lore",
            "enabled" to active.size.toString(),
            "total" to CommandManager.toggleTrolls.size.toString(),
            lists = mapOf("trolls" to trolls))
        // Lore order is base lore, then the selected notice, then the manage hint. The glow also
        // marks selected heads.
        if (selected) lore += GuiText.lines("gui.players.head.selected")
        if (hints) lore += GuiText.lines("gui.players.head.manage")
        if (selected) ItemUtil.makeGlow(this)
        setLore(lore)
        Menu.tag(this, PLAYER + player.name)
    }
    return item
}

/**
 * The online players' heads, 36 a page (rows 0-3). A click on a head manages that player, a
 * shift-click selects or deselects them. Row 4 holds select all (36), and once some player is
 * selected: clear (37), continue (40), browse (42), active (43) and pardon (44); row 5 the pages.
 */
class PlayersMenu(player: Player) : Menu(player), TrollToggleSubscriber, PlayerQuitSubscriber {
    /**
     * Insertion ordered, so the continue lore and each Selection list names in the order they were
     * picked.
     */
    private val selected = linkedSetOf<String>()
    private var page = 0
    private var pages = 1

    private fun selection() = Selection(selected.toList())

    override fun title(): String = GuiText.text("gui.players.title", "page" to "${page + 1}", "pages" to "$pages")

    override fun getInventory(): Inventory {
        val online = Bukkit.getOnlinePlayers().sortedBy { it.name.lowercase() }
        // Players who left drop out of the selection.
        selected.retainAll(online.map { it.name }.toSet())
        // pages is at least 1, so with nobody online there is still one page and page is clamped
        // to 0. The clamp also keeps the page valid after players leave.
        pages = maxOf(1, MathUtil.pages(online.size, PAGE_SIZE))
        page = page.coerceIn(0, pages - 1)
        val inv = Bukkit.createInventory(this, 54, title())

        // Page index 1 puts the players at sorted positions 36 to 71 into slots 0 to 35.
        online.drop(page * PAGE_SIZE).take(PAGE_SIZE).forEachIndexed { i, p -> addItem(inv, i, playerHeadItem(p, p.name in selected)) }
        addItem(inv, 36, Material.SLIME_BALL, GuiText.text("gui.players.selectAll.name"),
            GuiText.lines("gui.players.selectAll.lore"), false, SELECT_ALL)
        if (selected.isNotEmpty()) {
            val count = "count" to selected.size.toString()
            addItem(inv, 37, Material.BUCKET, GuiText.text("gui.players.clear.name"), emptyList(), false, CLEAR)
            addItem(inv, 40, Material.LIME_DYE, GuiText.text("gui.players.continue.name", count),
                GuiText.lines("gui.players.continue.lore", count,
                    lists = mapOf("players" to GuiText.wrap(selected.joinToString(", ")))), true, CONTINUE)
            // Browse and active appear only when permittedTrolls returns something for the viewer,
            // and pardon appears only with the pardon permission.
            if (permittedTrolls(player).isNotEmpty()) {
                val players = selection().players
                // Each troll counts once if any selected player has it, so this counts trolls, not
                // player and troll pairs.
                val active = CommandManager.toggleTrolls.count { troll -> players.any { troll.hasPlayer(it) } }
                addItem(inv, 42, Material.BLAZE_POWDER, GuiText.text("gui.player.browse.name"),
                    GuiText.lines("gui.player.browse.lore"), false, BROWSE)
                addItem(inv, 43, Material.REDSTONE_TORCH, GuiText.text("gui.player.active.name"),
                    GuiText.lines("gui.player.active.lore", "count" to active.toString()), active > 0, ACTIVE)
            }
            if (player.hasPermission("ragebaitinator.commands.pardon")) {
                addItem(inv, 44, Material.FEATHER, GuiText.text("gui.player.pardon.name"),
                    GuiText.lines("gui.player.pardon.lore"), false, PARDON)
            }
        }
        pageButtons(inv, page, pages)

        frame(inv)
        return inv
    }

    override fun onClick(event: InventoryClickEvent) {
        val action = actionOf(event.currentItem) ?: return
        // Page buttons are checked first and only redraw with the new page. No other action is
        // looked at in that case.
        turnPage(action, page, pages)?.let {
            page = it
            return update()
        }
        when (action) {
            // Adds every online name. Names already selected stay in their place because the set
            // ignores duplicates.
            SELECT_ALL -> selected += Bukkit.getOnlinePlayers().map { it.name }
            CLEAR -> selected.clear()
            CONTINUE -> return TargetMenu(player, selection()).open()
            BROWSE -> return TrollBrowser(player, selection(), Tab.All).open()
            ACTIVE -> return TrollBrowser(player, selection(), Tab.Active).open()
            // The menu stays open and redraws after the command runs.
            PARDON -> player.performCommand("ragebaitinator pardon ${selection().argument}")
            else -> {
                // Tags without the player prefix end the handler without a redraw.
                val name = action.takeIf { it.startsWith(PLAYER) }?.removePrefix(PLAYER) ?: return
                // A plain click on a head opens TargetMenu for that one player. Only a shift-click
                // changes the selection.
                if (!event.isShiftClick) return TargetMenu(player, Selection(listOf(name))).open()
                // Toggles the name: remove returns false when the name was not selected, and only
                // then is it added.
                if (!selected.remove(name)) selected += name
            }
        }
        update()
    }

    /**
     * The viewer's own quit needs no redraw. For anyone else, the two-tick delay lets the rebuild
     * run after they are gone, so retainAll removes them from the selection.
     */
    override fun onPlayerQuit(event: PlayerQuitEvent) {
        // The quitting player is still online during the quit event.
        if (event.player != player) Tasks.runTaskLater({ update() }, 2L)
    }
}
