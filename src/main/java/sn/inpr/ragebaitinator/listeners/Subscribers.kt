/*
 * Declares one single-method interface per event type a command can receive. BukkitEventListener
 * finds implementers with filterIsInstance and calls the method with the raw event, so a class
 * subscribes just by implementing an interface and may implement several. The two PacketEvents
 * interfaces are not dispatched by BukkitEventListener. A subscriber gets every occurrence of its
 * event, for all players, and must itself check whether the player involved is one it acts on.
 */
package sn.inpr.ragebaitinator.listeners

import com.github.retrooper.packetevents.event.PacketReceiveEvent
import com.github.retrooper.packetevents.event.PacketSendEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.entity.EntityRegainHealthEvent
import org.bukkit.event.entity.EntityResurrectEvent
import org.bukkit.event.entity.EntityShootBowEvent
import org.bukkit.event.entity.EntityToggleGlideEvent
import org.bukkit.event.entity.ProjectileLaunchEvent
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerBucketEmptyEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerItemConsumeEvent
import org.bukkit.event.player.PlayerItemHeldEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerQuitEvent

// Commands (and, for quits, open menus) that implement one of these get that event.
interface PacketEventSendSubscriber { fun onPacketSend(event: PacketSendEvent) }
interface PacketEventReceiveSubscriber { fun onPacketReceive(event: PacketReceiveEvent) }
interface BlockPlaceSubscriber { fun onBlockPlace(event: BlockPlaceEvent) }
/**
 * In Bukkit EntityDamageByEntityEvent extends EntityDamageEvent and shares its handler list, so
 * this also receives hits by entities, and a class implementing both interfaces handles such a hit
 * twice.
 */
interface EntityDamageSubscriber { fun onEntityDamage(event: EntityDamageEvent) }
interface EntityDamageByEntitySubscriber { fun onEntityDamageByEntity(event: EntityDamageByEntityEvent) }
interface EntityPickupItemSubscriber { fun onEntityPickupItem(event: EntityPickupItemEvent) }
interface EntityRegainHealthSubscriber { fun onEntityRegainHealth(event: EntityRegainHealthEvent) }
interface EntityResurrectSubscriber { fun onEntityResurrect(event: EntityResurrectEvent) }
interface EntityShootBowSubscriber { fun onEntityShootBow(event: EntityShootBowEvent) }
interface EntityToggleGlideSubscriber { fun onEntityToggleGlide(event: EntityToggleGlideEvent) }
interface ProjectileLaunchSubscriber { fun onProjectileLaunch(event: ProjectileLaunchEvent) }
/**
 * Bukkit usually fires this event off the main server thread, so implementations should not call
 * most of the Bukkit API directly.
 */
interface AsyncPlayerChatSubscriber { fun onAsyncPlayerChat(event: AsyncPlayerChatEvent) }
interface PlayerBucketEmptySubscriber { fun onPlayerBucketEmpty(event: PlayerBucketEmptyEvent) }
interface PlayerDropItemSubscriber { fun onPlayerDropItem(event: PlayerDropItemEvent) }
/**
 * Bukkit can fire an interact event once per hand, so one click may arrive twice with different
 * hands.
 */
interface PlayerInteractSubscriber { fun onPlayerInteract(event: PlayerInteractEvent) }
interface PlayerItemConsumeSubscriber { fun onPlayerItemConsume(event: PlayerItemConsumeEvent) }
interface PlayerItemHeldSubscriber { fun onPlayerItemHeld(event: PlayerItemHeldEvent) }
/** Gets teleports too. */
interface PlayerMoveSubscriber { fun onPlayerMove(event: PlayerMoveEvent) }
/**
 * Implemented by commands and by GUI menus; both are called before the quitting player is removed
 * from logout trolls.
 */
interface PlayerQuitSubscriber { fun onPlayerQuit(event: PlayerQuitEvent) }
