/*
 * Checks that the Bukkit listener hands each event to every troll subscribed to it for the player
 * involved, and that untrolled players' events change nothing. fire calls an event through the
 * plugin manager and returns that same event so its fields can be inspected afterwards. Explosions
 * are checked through the positions recorded in world.explosions.
 */
package sn.inpr.ragebaitinator.listeners

import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.entity.EntityType
import org.bukkit.entity.Item
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent.DamageCause
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.player.PlayerItemConsumeEvent
import org.bukkit.event.player.PlayerTeleportEvent
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.TestServer.run
import standin.StandInServer

class BukkitEventListenerTest {
    private val op = TestServer.join(op = true)
    private val world = StandInServer.world

    private fun <E : Event> fire(event: E) = event.also { StandInServer.pluginManager.callEvent(it) }
    private fun cancelled(event: Event) = (fire(event) as Cancellable).isCancelled
    /**
     * The item is spawned one block east of the player, so an explosion at the item's position can
     * be told apart from one at the player's.
     */
    private fun item(p: Player) = world.spawnEntity(p.location.add(1.0, 0.0, 0.0), EntityType.ITEM) as Item

    @Test
    fun eachSubscribingTrollGetsTheEvent() {
        val p = TestServer.join().apply { teleport(Location(world, 700.5, 64.0, 700.5)) }
        listOf("nopickup", "boompickup", "anorexia", "boomeat", "vampire").forEach { op.run("$it ${p.name}") }
        val item = item(p)
        // nopickup cancels the pickup, and boompickup still receives the event and explodes at the
        // item.
        assertTrue(cancelled(EntityPickupItemEvent(p, item)))
        assertEquals(item.location, world.explosions.last())
        // anorexia cancels eating, and boomeat still explodes at the player.
        assertTrue(cancelled(PlayerItemConsumeEvent(p, ItemStack(Material.BREAD))))
        assertEquals(p.location, world.explosions.last())
        // Teleports have their own handler list but reach move subscribers.
        world.time = 6000; world.setStorm(false); world.isThundering = false
        fire(PlayerTeleportEvent(p, p.location, p.location))
        assertTrue(p.fireTicks >= 100)
    }

    @Test
    fun damageByEntityReachesBothDamageSubscribers() {
        val (attacker, victim) = TestServer.join() to TestServer.join()
        victim.teleport(Location(world, 50.5, 64.0, 50.5))
        op.run("boomhit ${attacker.name}"); op.run("brittle ${victim.name}")
        // The boomhit troll on the attacker explodes at the victim, while brittle on the victim
        // raises the damage far above the 1.0 dealt.
        val event = fire(EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, 1.0))
        assertEquals(victim.location, world.explosions.last())
        assertTrue(event.damage > 1e38)
    }

    @Test
    fun eventsOfUntrolledPlayersChangeNothing() {
        val (p, other) = TestServer.join() to TestServer.join()
        // The explosion count before the events is the baseline; none of the events may add to it.
        val booms = world.explosions.size
        assertFalse(cancelled(EntityPickupItemEvent(p, item(p))))
        assertFalse(cancelled(PlayerItemConsumeEvent(p, ItemStack(Material.BREAD))))
        val event = fire(EntityDamageByEntityEvent(p, other, DamageCause.ENTITY_ATTACK, 1.0))
        assertEquals(1.0, event.damage)
        assertFalse(event.isCancelled)
        fire(PlayerTeleportEvent(p, p.location, p.location))
        assertEquals(0, p.fireTicks)
        assertEquals(booms, world.explosions.size)
    }
}
