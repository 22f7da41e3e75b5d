/*
 * Base for chest menus that serve as their own inventory holder: subclasses build the contents in
 * getInventory, and clicks reach onClick through handleClick only when onClickPre allows it. Each
 * button carries an action string in the item's persistent data. tag writes that string and
 * actionOf reads it back, so click handlers compare strings rather than slot numbers. open
 * registers the menu with GuiHandler before showing it, and close removes it. update copies
 * freshly built contents into the view the player already has open rather than reopening it.
 */
package sn.inpr.ragebaitinator.gui.def

import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryHolder
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.persistence.PersistentDataType

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.gui.GuiHandler
import sn.inpr.ragebaitinator.utility.ItemUtil
import sn.inpr.ragebaitinator.utility.Tasks

abstract class Menu(val player: Player) : InventoryHolder {

    companion object {
        const val BACK = "back"
        const val REFRESH = "refresh"
        const val FIRST_PAGE = "firstPage"
        const val PREVIOUS_PAGE = "previousPage"
        const val NEXT_PAGE = "nextPage"
        const val LAST_PAGE = "lastPage"

        /**
         * Built on each access, so tag and actionOf always use the same "gui_action" key from
         * Main.
         */
        private val actionKey: NamespacedKey get() = Main.namespacedKey("gui_action")

        fun tag(meta: ItemMeta, action: String) {
            meta.persistentDataContainer.set(actionKey, PersistentDataType.STRING, action)
        }

        /**
         * Returns null for an empty slot, for an item without meta and for an item that was never
         * tagged, so callers can treat all of these as no action.
         */
        fun actionOf(item: ItemStack?): String? =
            item?.itemMeta?.persistentDataContainer?.get(actionKey, PersistentDataType.STRING)
    }

    /**
     * When setbackCondition holds, the setback menu opens in place of this one. Otherwise this
     * inventory opens one tick later.
     */
    private fun openInventory() {
        Tasks.runTaskIfNotPrimaryThread {
            if (setbackCondition()) {
                setbackMenu()?.open()
            } else {
                Tasks.runTaskLater({
                    player.openInventory(inventory)
                }, 1L)
            }
        }
    }

    fun update() {
        val view = player.openInventory
        val top = view.topInventory
        // Writes only while this menu still holds the player's top inventory, so a stale menu
        // cannot overwrite a menu opened since. Reading inventory here calls getInventory again,
        // which rebuilds every item.
        if (top.holder == this) {
            top.contents = inventory.contents
            title()?.let { view.title = it }
        }
    }

    open fun title(): String? = null

    fun updateLater() {
        Tasks.runTaskLater({ update() }, 2L)
    }

    fun open() {
        // The menu is registered before the open is scheduled, so GuiHandler already maps the
        // player to this menu when the inventory appears.
        GuiHandler.setMenu(player, this)
        openInventory()
    }

    fun close() {
        Tasks.runTaskIfNotPrimaryThread { player.closeInventory() }
        GuiHandler.removeMenu(player)
    }

    open fun setbackMenu(): Menu? = null
    open fun setbackCondition(): Boolean = false

    /**
     * Returning false stops onClick from running for that event.
     */
    protected open fun onClickPre(event: InventoryClickEvent) = true
    protected open fun onClick(event: InventoryClickEvent) {}

    fun handleClick(event: InventoryClickEvent) {
        if (onClickPre(event)) {
            onClick(event)
        }
    }

    fun addItem(
        inventory: Inventory,
        slot: Int,
        material: Material,
        name: String,
        lore: List<String>,
        glowing: Boolean,
        action: String? = null
    ) {
        // The edited meta is written back with setItemMeta before the item is placed. The action
        // tag is stored only when action is non-null.
        ItemStack(material).apply {
            itemMeta!!.apply {
                setDisplayName(name)
                setLore(lore)
                if (glowing) ItemUtil.makeGlow(this)
                action?.let { tag(this, it) }
            }.let(::setItemMeta)
            inventory.setItem(slot, this)
        }
    }

    fun addItem(inventory: Inventory, slot: Int, item: ItemStack) {
        inventory.setItem(slot, item)
    }

    /**
     * Fills only slots that are still empty, with one unnamed gray pane. It must run after all
     * buttons are placed, because items added later would land among the panes.
     */
    fun frame(inventory: Inventory) {
        val item = ItemStack(Material.GRAY_STAINED_GLASS_PANE).also {
            it.itemMeta = it.itemMeta!!.apply {
                displayName = " "
                ItemUtil.hideTooltips(this)
            }
        }
        for (slot in 0 until inventory.size) {
            if (inventory.getItem(slot) == null) {
                inventory.setItem(slot, item)
            }
        }
    }
}
