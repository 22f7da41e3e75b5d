/*
 * Hands each Bukkit event to every command in CommandManager.commands that implements the matching
 * subscriber interface, in list order and with no filtering by player; subscribers decide whether
 * it concerns them and may change or cancel it for those after them. No handler sets a priority or
 * ignoreCancelled, so all run at normal priority and also see events another plugin already
 * cancelled. Quits also reach subscribing GUI menus, and quits and deaths then take the player off
 * every toggle troll whose removeOn names that cause.
 */
package sn.inpr.ragebaitinator.listeners

import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.entity.EntityRegainHealthEvent
import org.bukkit.event.entity.EntityResurrectEvent
import org.bukkit.event.entity.EntityShootBowEvent
import org.bukkit.event.entity.EntityToggleGlideEvent
import org.bukkit.event.entity.PlayerDeathEvent
import org.bukkit.event.entity.ProjectileLaunchEvent
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerBucketEmptyEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerItemConsumeEvent
import org.bukkit.event.player.PlayerItemHeldEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.event.player.PlayerTeleportEvent

import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.RemoveReason
import sn.inpr.ragebaitinator.gui.GuiHandler
import sn.inpr.ragebaitinator.type.rb

// bukkit events, handed to every command that subscribes, in the order of CommandManager.commands.
object BukkitEventListener : Listener {

    /**
     * The command list is filtered afresh on every event, so commands added to or removed from it
     * at runtime take effect at once; reified T is what lets filterIsInstance test against the
     * interface. An exception from one subscriber propagates out of forEach and skips the
     * subscribers after it for that event.
     */
    private inline fun <reified T> each(action: (T) -> Unit) =
        CommandManager.commands.filterIsInstance<T>().forEach(action)

    @EventHandler fun onBlockPlace(event: BlockPlaceEvent) = each<BlockPlaceSubscriber> { it.onBlockPlace(event) }
    @EventHandler fun onEntityDamage(event: EntityDamageEvent) = each<EntityDamageSubscriber> { it.onEntityDamage(event) }
    @EventHandler fun onEntityDamageByEntity(event: EntityDamageByEntityEvent) =
        each<EntityDamageByEntitySubscriber> { it.onEntityDamageByEntity(event) }
    @EventHandler fun onEntityPickupItem(event: EntityPickupItemEvent) = each<EntityPickupItemSubscriber> { it.onEntityPickupItem(event) }
    @EventHandler fun onEntityRegainHealth(event: EntityRegainHealthEvent) =
        each<EntityRegainHealthSubscriber> { it.onEntityRegainHealth(event) }
    @EventHandler fun onEntityResurrect(event: EntityResurrectEvent) = each<EntityResurrectSubscriber> { it.onEntityResurrect(event) }
    @EventHandler fun onEntityShootBow(event: EntityShootBowEvent) = each<EntityShootBowSubscriber> { it.onEntityShootBow(event) }
    @EventHandler fun onEntityToggleGlide(event: EntityToggleGlideEvent) =
        each<EntityToggleGlideSubscriber> { it.onEntityToggleGlide(event) }
    @EventHandler fun onProjectileLaunch(event: ProjectileLaunchEvent) = each<ProjectileLaunchSubscriber> { it.onProjectileLaunch(event) }
    @EventHandler fun onAsyncPlayerChat(event: AsyncPlayerChatEvent) = each<AsyncPlayerChatSubscriber> { it.onAsyncPlayerChat(event) }
    @EventHandler fun onPlayerBucketEmpty(event: PlayerBucketEmptyEvent) =
        each<PlayerBucketEmptySubscriber> { it.onPlayerBucketEmpty(event) }
    @EventHandler fun onPlayerDropItem(event: PlayerDropItemEvent) = each<PlayerDropItemSubscriber> { it.onPlayerDropItem(event) }
    @EventHandler fun onPlayerInteract(event: PlayerInteractEvent) = each<PlayerInteractSubscriber> { it.onPlayerInteract(event) }
    @EventHandler fun onPlayerItemConsume(event: PlayerItemConsumeEvent) =
        each<PlayerItemConsumeSubscriber> { it.onPlayerItemConsume(event) }
    @EventHandler fun onPlayerItemHeld(event: PlayerItemHeldEvent) = each<PlayerItemHeldSubscriber> { it.onPlayerItemHeld(event) }
    /**
     * Move events fire very often, so every PlayerMoveSubscriber runs its check many times for
     * each moving player.
     */
    @EventHandler fun onPlayerMove(event: PlayerMoveEvent) = each<PlayerMoveSubscriber> { it.onPlayerMove(event) }
    // Teleports have their own handler list, so they are handed on here.
    @EventHandler fun onPlayerTeleport(event: PlayerTeleportEvent) = each<PlayerMoveSubscriber> { it.onPlayerMove(event) }

    /**
     * Subscribers and menus run before the troll removal, so while handling the quit they still
     * find the player on their logout-removed trolls.
     */
    @EventHandler fun onPlayerQuit(event: PlayerQuitEvent) {
        each<PlayerQuitSubscriber> { it.onPlayerQuit(event) }
        // Menus live in GuiHandler.menus, not in the command list, so they need their own pass.
        GuiHandler.menus.filterIsInstance<PlayerQuitSubscriber>().forEach { it.onPlayerQuit(event) }
        remove(event.player, CommandInfo.RemoveOn.LOGOUT)
    }

    /**
     * Only trolls whose removeOn includes DEATH are dropped; the rest survive the death. remove
     * maps the cause to a RemoveReason by constant name, so every RemoveOn passed to it needs a
     * RemoveReason of the same name or valueOf throws IllegalArgumentException.
     */
    @EventHandler fun onPlayerDeath(event: PlayerDeathEvent) = remove(event.entity, CommandInfo.RemoveOn.DEATH)

    /**
     * Takes the player off every toggle troll that lists [on] in its removeOn.
     */
    private fun remove(player: Player, on: CommandInfo.RemoveOn) = CommandManager.toggleTrolls
        .filter { on in it.info.removeOn }
        .forEach { it.removePlayer(player.rb, RemoveReason.valueOf(on.name)) }
}
