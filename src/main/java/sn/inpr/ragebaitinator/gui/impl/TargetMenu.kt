/*
 * Offers actions for one player or a group held in a Selection, reached from the players list.
 * getInventory places a head or a group summary, browse and active buttons when the viewer has
 * permitted trolls, a pardon button with the pardon permission, and a back button, then frames the
 * rest. Clicks open TrollBrowser on the same selection, run the pardon command, or return to
 * PlayersMenu. When selection.isGone, the menu falls back to PlayersMenu, both when opening
 * through setbackCondition and after a targeted player quits.
 */
package sn.inpr.ragebaitinator.gui.impl

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack

import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.gui.GuiText
import sn.inpr.ragebaitinator.gui.Tab
import sn.inpr.ragebaitinator.gui.TrollToggleSubscriber
import sn.inpr.ragebaitinator.gui.def.Menu
import sn.inpr.ragebaitinator.gui.def.Selection
import sn.inpr.ragebaitinator.listeners.PlayerQuitSubscriber
import sn.inpr.ragebaitinator.utility.Tasks

class TargetMenu(player: Player, val selection: Selection) : Menu(player), TrollToggleSubscriber, PlayerQuitSubscriber {

    override fun title(): String = GuiText.text("gui.player.title", "player" to selection.label)

    private fun headItem(): ItemStack {
        // A personal head is shown only when the selection holds exactly one player and isMany is
        // false. Otherwise a plain player head summarises the group, with its count, active trolls
        // and wrapped names.
        val target = selection.players.singleOrNull()
        if (target != null && !selection.isMany) {
            return playerHeadItem(target, hints = false)
        }
        return ItemStack(Material.PLAYER_HEAD).also {
            it.itemMeta = it.itemMeta!!.apply {
                displayName = GuiText.text("gui.player.group.name", "count" to selection.players.size.toString())
                lore = GuiText.lines("gui.player.group.lore",
                    "enabled" to activeCount().toString(),
                    lists = mapOf("players" to GuiText.wrap(selection.players.joinToString(", ") { it.name })))
            }
        }
    }


    override fun getInventory(): Inventory {
        val inv = Bukkit.createInventory(this, 27, title())

        addItem(inv, 10, headItem())

        if (permittedTrolls(player).isNotEmpty()) {
            addItem(inv, 12, Material.BLAZE_POWDER,
                GuiText.text("gui.player.browse.name"),
                GuiText.lines("gui.player.browse.lore"),
                false, "browse")
            // The active button glows only when at least one troll is running on the selection.
            val active = activeCount()
            addItem(inv, 13, Material.REDSTONE_TORCH,
                GuiText.text("gui.player.active.name"),
                GuiText.lines("gui.player.active.lore", "count" to active.toString()),
                active > 0, "active")
        }
        if (player.hasPermission("ragebaitinator.commands.pardon")) {
            addItem(inv, 14, Material.FEATHER,
                GuiText.text("gui.player.pardon.name"), GuiText.lines("gui.player.pardon.lore"), false, "pardon")
        }
        addItem(inv, 16, Material.REDSTONE_BLOCK,
            GuiText.text("gui.common.back.name"), emptyList(), false, BACK)

        frame(inv)
        return inv
    }

    /**
     * A troll counts once however many selected players have it. Two targets sharing one troll
     * give 1.
     */
    private fun activeCount(): Int =
        CommandManager.toggleTrolls.count { troll -> selection.players.any(troll::hasPlayer) }

    override fun onClick(event: InventoryClickEvent) {
        // Untagged frame panes give a null action, which matches no branch, so clicking them does
        // nothing.
        when (actionOf(event.currentItem)) {
            "browse" -> TrollBrowser(player, selection, Tab.All).open()
            "active" -> TrollBrowser(player, selection, Tab.Active).open()
            "pardon" -> if (!selection.isGone) player.performCommand("ragebaitinator pardon ${selection.argument}")
            BACK -> PlayersMenu(player).open()
        }
    }

    /**
     * openInventory checks this before showing the inventory, so a selection with nobody left
     * opens PlayersMenu instead.
     */
    override fun setbackCondition() = selection.isGone
    override fun setbackMenu(): PlayersMenu = PlayersMenu(player)

    override fun onPlayerQuit(event: PlayerQuitEvent) {
        // Only quits of players named in the selection matter. After two ticks the quitter is
        // offline, so the menu either falls back to the players list or redraws with the players
        // who remain.
        if (event.player.name in selection.names) {
            Tasks.runTaskLater({
                if (selection.isGone) setbackMenu().open() else update()
            }, 2L)
        }
    }
}
