/*
 * Player helpers over CommandManager's toggle trolls and Bukkit items: trolls are named in
 * toggleTrolls order, and the void test delegates to RbPlayer.isInVoid with the same threshold.
 */
package sn.inpr.ragebaitinator.utility

import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.block.Action
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.SkullMeta

import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb

object PlayerUtil {
    /**
     * Names of the toggle trolls the player has.
     */
    fun getEnabledTrolls(player: RbPlayer) = CommandManager.toggleTrolls.filter { it.hasPlayer(player) }.map { it.info.name }

    fun getHead(player: Player) = ItemStack(Material.PLAYER_HEAD).apply {
        // itemMeta hands out a copy, so the edited SkullMeta is assigned back; the cast holds
        // because a PLAYER_HEAD item's meta is a SkullMeta.
        itemMeta = (itemMeta as SkullMeta).apply { owningPlayer = player }
    }

    /**
     * A right click with a firework rocket while gliding.
     */
    fun isFireworkBoost(event: PlayerInteractEvent) =
        (event.action == Action.RIGHT_CLICK_AIR || event.action == Action.RIGHT_CLICK_BLOCK) &&
            event.item?.type == Material.FIREWORK_ROCKET && event.player.isGliding

    fun inVoid(player: Player, threshold: Double) = player.rb.isInVoid(threshold)
}
