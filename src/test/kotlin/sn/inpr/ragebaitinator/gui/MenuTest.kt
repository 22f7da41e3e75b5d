/*
 * Drives the plugin's chest menus the way an op would. A command opens PlayersMenu, each click
 * fires an InventoryClickEvent and then ticks, and the open menu is identified by its holder type
 * and its title with colours stripped. slot finds an item by the action string that Menu.actionOf
 * reads from it, and text joins the item's name and lore. The first test walks from a player's
 * head to switching a troll on and back off. The second checks Selection, the select-all,
 * select-none and shift-click choices, and how GuiHandler.menus is kept when a target quits or a
 * menu closes.
 */
package sn.inpr.ragebaitinator.gui

import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import org.bukkit.event.inventory.InventoryClickEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInServer

import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.gui.def.Menu
import sn.inpr.ragebaitinator.gui.def.Selection
import sn.inpr.ragebaitinator.gui.impl.PLAYER
import sn.inpr.ragebaitinator.gui.impl.PlayersMenu
import sn.inpr.ragebaitinator.gui.impl.TargetMenu
import sn.inpr.ragebaitinator.gui.impl.TrollBrowser

class MenuTest {
    private val Player.top get() = openInventory.topInventory
    private val Player.title get() = StandInServer.strip(openInventory.title)

    /**
     * The three ticks let any work the click schedules run before the caller looks at the open
     * inventory.
     */
    private fun Player.click(slot: Int, type: ClickType = ClickType.LEFT) =
        InventoryClickEvent(openInventory, slot, type).also {
            StandInServer.pluginManager.callEvent(it)
            TestServer.tick(3)
        }

    /**
     * Gives null when no slot in the top inventory carries that action.
     */
    private fun Player.slot(action: String) = (0 until top.size).firstOrNull { Menu.actionOf(top.getItem(it)) == action }
    /**
     * Throws if the slot is empty or the item has no meta.
     */
    private fun Player.text(slot: Int) = top.getItem(slot)!!.itemMeta!!.let { m ->
        StandInServer.strip(m.displayName + "\n" + m.lore.orEmpty().joinToString("\n"))
    }

    /**
     * The slot of [p]'s head in the open PlayersMenu, turning pages until it shows.
     */
    private fun Player.head(p: Player): Int {
        // Looks up to nine times, clicking slot 52 between looks, and fails once the head has not
        // appeared.
        repeat(9) { slot(PLAYER + p.name)?.let { return it }; click(52) }
        error("no head of ${p.name}")
    }

    private fun Player.openPlayers() {
        performCommand("ragebaitinator")
        TestServer.tick(1)
    }

    @Test
    fun menusLeadFromPlayersToATroll() {
        val admin = TestServer.join(op = true)
        val target = TestServer.join()
        val velocity = CommandManager.toggleTrolls.first { it.info.name == "velocity" }
        admin.openPlayers()
        assertTrue(admin.top.holder is PlayersMenu && admin.title.startsWith("Players (1/"), admin.title)
        // The click is cancelled, so the head never leaves the menu.
        assertTrue(admin.click(admin.head(target)).isCancelled)
        assertTrue(admin.top.holder is TargetMenu, admin.title)
        assertEquals("Manage ${target.name}", admin.title)
        // Slot 10 shows the target's name and its active-troll count, which starts at 0.
        assertTrue(admin.text(10).startsWith(target.name + "\nActive trolls: 0/"), admin.text(10))
        admin.click(12)
        assertTrue(admin.top.holder is TrollBrowser && admin.title == "All trolls » ${target.name} (1/1)", admin.title)
        val item = admin.slot("troll:velocity")!!
        assertTrue("Inactive" in admin.text(item))
        // Clicking a troll item switches that troll on for the target, and the item's text updates
        // in place.
        assertTrue(admin.click(item).isCancelled)
        assertTrue(velocity.hasPlayer(target))
        assertTrue("Active on 1/1" in admin.text(item), admin.text(item))
        // Slot 60 lies beyond the top inventory, in the admin's own inventory, and the click there
        // is cancelled too.
        assertTrue(admin.click(60).isCancelled, "a click in the player's own inventory")
        // Slot 49 goes back to the target menu. After it, slot 14 switches the active troll off
        // again.
        admin.click(49)
        assertTrue(admin.top.holder is TargetMenu && "1 active" in admin.text(13), admin.text(13))
        admin.click(14)
        assertFalse(velocity.hasPlayer(target))
    }

    @Test
    fun selectionRules() {
        val admin = TestServer.join(op = true)
        val (a, b) = List(2) { TestServer.join() }
        val both = Selection(listOf(a.name, b.name))
        // Two names make a "many" selection. Its label counts the players, and its command
        // argument joins the names with commas.
        assertTrue(both.isMany && both.label == "2 players" && both.argument == "${a.name},${b.name}")
        assertFalse(Selection(listOf(a.name)).isMany)
        assertEquals(a.name, Selection(listOf(a.name)).label)

        admin.openPlayers()
        // Slot 36 selects every online player, the admin included, so the count equals all players
        // on the server.
        admin.click(36)
        val online = StandInServer.players.size
        assertEquals("Continue with $online selected", admin.text(40).lines()[0])
        // Slot 37 clears the selection, and then slot 40 carries no action at all.
        admin.click(37)
        assertNull(Menu.actionOf(admin.top.getItem(40)))
        admin.click(admin.head(a), ClickType.SHIFT_LEFT)
        assertTrue(admin.text(admin.head(a)).startsWith("${a.name} (selected)"))
        admin.click(40)
        assertEquals(listOf(a.name), (admin.top.holder as TargetMenu).selection.names)

        // a quits while the admin is on a's target menu. The admin is sent back to a PlayersMenu,
        // which stays registered until the inventory closes.
        StandInServer.quit(a)
        TestServer.tick(4)
        val menu = admin.top.holder
        assertTrue(menu is PlayersMenu && menu in GuiHandler.menus, admin.title)
        admin.closeInventory()
        assertFalse(menu in GuiHandler.menus)
        // Opening a target menu for a player who is offline shows the players menu instead, and
        // GuiHandler keeps only that one menu for the admin.
        TargetMenu(admin, Selection(listOf(a.name))).open()
        TestServer.tick(2)
        assertTrue(admin.top.holder is PlayersMenu, admin.title)
        assertEquals(listOf(admin.top.holder), GuiHandler.menus.filter { it.player == admin }, "the menu shown is the one kept")
    }
}
