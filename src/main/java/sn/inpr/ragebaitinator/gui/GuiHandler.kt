/*
 * Tracks one open menu per player UUID so that other code can reach every open menu. Menus
 * register through setMenu and removeMenu, clicks inside a menu's view are handed to that menu,
 * and close events clear the entry only when the closing inventory belongs to the registered menu.
 */
package sn.inpr.ragebaitinator.gui

import java.util.UUID

import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryCloseEvent

import sn.inpr.ragebaitinator.gui.def.Menu

/**
 * Keeps the menu each player has open, so toggles and quits can reach the open menus.
 */
object GuiHandler : Listener {
    private val open = mutableMapOf<UUID, Menu>()

    val menus: Collection<Menu> get() = open.values

    fun setMenu(player: Player, menu: Menu) {
        open[player.uniqueId] = menu
    }

    fun removeMenu(player: Player) {
        open.remove(player.uniqueId)
    }

    /**
     * Every click in a menu's view is cancelled, the player's own inventory included, so no item
     * moves in or out of a menu.
     */
    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {
        // Views whose top inventory is not held by a Menu are left alone.
        val menu = event.view.topInventory.holder as? Menu ?: return
        event.isCancelled = true
        menu.handleClick(event)
    }

    /**
     * A new menu is registered before the old view closes, so only the close of the registered
     * menu's own view forgets it.
     */
    @EventHandler
    fun onInventoryClose(event: InventoryCloseEvent) {
        val id = event.player.uniqueId
        // An identity comparison, so the holder must be the very Menu object that was registered.
        if (open[id] === event.inventory.holder) open.remove(id)
    }
}
