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

private const val PAGE_SIZE = 36
private const val PARDON = "pardon"
private const val BROWSE = "browse"
private const val ACTIVE = "active"
private const val SELECT_ALL = "selectAll"
private const val CLEAR = "clear"
private const val CONTINUE = "continue"
private const val MAX_TROLL_NAMES = 12
/**
 * Player heads are tagged with this prefix followed by the player name, and handlers read the name
 * after it.
 */
const val PLAYER = "player:"

fun activeTrolls(player: Player): List<BaseToggleTroll> =
    CommandManager.toggleTrolls.filter { it.hasPlayer(player) }

fun playerHeadItem(player: Player, selected: Boolean = false, hints: Boolean = true): ItemStack {
    val item = PlayerUtil.getHead(player)
    item.itemMeta = item.itemMeta!!.apply {
        val active = activeTrolls(player)
        // At most 12 names are listed. For example, 15 active trolls gives 12 names plus a "more"
        // line with count 3.
        val names = active.take(12)
            .joinToString(", ") {
                GuiText.text("gui.troll.name.enabled", "troll" to it.info.name())
            }
        val trolls = when {
            active.isEmpty() -> listOf(GuiText.text("gui.players.head.none"))
            // The joined names are wrapped into lines of up to 60 characters.
            active.size > 12 -> TextTransform.splitAtLength(names, 60, "") +
                GuiText.text("gui.players.head.more", "count" to (active.size - 12).toString())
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
        if (selected) lore += GuiText.lines("gui.players.head.selected")
        if (hints) lore += GuiText.lines("gui.players.head.manage")
        if (selected) ItemUtil.makeGlow(this)
        setLore(lore)
        // Clicking the head yields "player:<name>" as its action.
        Menu.tag(this, PLAYER + player.name)
    }
    return item
}
