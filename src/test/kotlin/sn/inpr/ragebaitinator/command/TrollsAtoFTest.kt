/*
 * Tests the toggle trolls from alienhand to fall one by one: each turns a troll on for a fresh
 * target, fires the Bukkit events it reacts to or advances ticks, and checks the visible effect,
 * such as a cancelled event, a changed value, a sound, an explosion location or packets sent.
 * One-shot trolls must be gone after a single trigger; the others are turned off by running the
 * command again, and several tests then check that the effect stops.
 */
package sn.inpr.ragebaitinator.command

import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityHeadLook
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityRotation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSwingAnimation
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.block.BlockFace
import org.bukkit.entity.EntityType
import org.bukkit.entity.Item
import org.bukkit.entity.Mob
import org.bukkit.entity.Projectile
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.block.Action
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityDamageEvent.DamageCause
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.entity.EntityShootBowEvent
import org.bukkit.event.entity.EntityToggleGlideEvent
import org.bukkit.event.entity.ProjectileLaunchEvent
import org.bukkit.event.player.PlayerBucketEmptyEvent
import org.bukkit.event.player.PlayerDropItemEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerItemConsumeEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.util.Vector
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.TestServer.run
import standin.StandInServer

class TrollsAtoFTest {
    private val admin = TestServer.join(op = true)
    private val target = TestServer.join()
    private val world = StandInServer.world

    /**
     * Looks the troll up by name and asks whether this test's target is on it.
     */
    private fun has(name: String) = CommandManager.toggleTrolls.first { it.info.name == name }.hasPlayer(target)
    /**
     * Calls the event through the plugin manager, as the server would, and returns it so its
     * fields can be checked after handlers ran.
     */
    private fun <T : Event> fire(event: T) = event.also { StandInServer.pluginManager.callEvent(it) }
    /**
     * Only for events that implement Cancellable; the cast throws otherwise.
     */
    private fun cancelled(event: Event) = (fire(event) as Cancellable).isCancelled
    /**
     * Every location is at y 64 in the shared world.
     */
    private fun at(x: Double, z: Double) = Location(world, x, 64.0, z)

    /** Fires [event] and gives where the explosion it caused went off, or null for none. */
    private fun boom(event: Event): Location? {
        // Counts earlier explosions, so only those caused by this event are looked at.
        val before = world.explosions.size
        fire(event)
        // singleOrNull gives null both for no explosion and for more than one.
        return world.explosions.drop(before).singleOrNull()
    }

    /**
     * Counts swing packets that admin received for the target's entity, so the swings checked are
     * the ones other players see.
     */
    private fun swings() = admin.packets.count { it is WrapperPlayServerSwingAnimation && it.entityId == target.entityId }

    @Test
    fun alienHandSwingsForWorld() {
        admin.run("alienhand ${target.name} 5")
        TestServer.tick(7)
        // After the seven ticks at least one swing has reached admin.
        assertTrue(swings() > 0)
        admin.run("alienhand ${target.name}")
        admin.packets.clear()
        // With the troll off and admin's packets cleared, twenty ticks must bring no swing.
        TestServer.tick(20)
        assertEquals(0, swings())
    }

    @Test
    fun annoyPlaysVillager() {
        admin.run("annoy ${target.name}")
        TestServer.tick(1)
        // One tick is enough for exactly one villager ambient sound to reach the target.
        assertEquals(listOf("entity.villager.ambient"), target.sounds)
        // Runs again to turn annoy off and stop its task.
        admin.run("annoy ${target.name}")
    }

    @Test
    fun anorexiaCancelsEating() {
        admin.run("anorexia ${target.name}")
        // A golden apple is refused while anorexia is on and allowed once it is off.
        assertTrue(cancelled(PlayerItemConsumeEvent(target, ItemStack(Material.GOLDEN_APPLE))))
        admin.run("anorexia ${target.name}")
        assertFalse(cancelled(PlayerItemConsumeEvent(target, ItemStack(Material.GOLDEN_APPLE))))
    }

    @Test
    fun boomDropExplodesItem() {
        admin.run("boomdrop ${target.name}")
        val item = Item(at(7.5, 3.5), ItemStack(Material.DIRT))
        val event = PlayerDropItemEvent(target, item)
        // The explosion is at the dropped item, the drop itself goes ahead and the troll is used
        // up.
        assertEquals(item.location, boom(event))
        assertFalse(event.isCancelled)
        assertFalse(has("boomdrop"))
    }

    @Test
    fun boomEatExplodesOnFoodOnly() {
        admin.run("boomeat ${target.name}")
        // A potion does not trigger it, so nothing explodes and the troll stays for the bread.
        assertEquals(null, boom(PlayerItemConsumeEvent(target, ItemStack(Material.POTION))))
        val event = PlayerItemConsumeEvent(target, ItemStack(Material.BREAD))
        // Bread explodes at the player, the eating is cancelled and the troll is used up.
        assertEquals(target.location, boom(event))
        assertTrue(event.isCancelled)
        assertFalse(has("boomeat"))
    }

    @Test
    fun boomElytraPersistentKeepsExploding() {
        // The true argument keeps the troll after it fires.
        admin.run("boomelytra ${target.name} true")
        repeat(2) {
            val event = EntityToggleGlideEvent(target, true)
            assertEquals(target.location, boom(event))
            // Each glide start explodes at the player and is cancelled, twice in a row.
            assertTrue(event.isCancelled)
        }
        assertTrue(has("boomelytra"))
        admin.run("boomelytra ${target.name}")
    }

    @Test
    fun boomFireworkOnlyWhenGliding() {
        admin.run("boomfirework ${target.name}")
        val rocket = ItemStack(Material.FIREWORK_ROCKET)
        // Without gliding the rocket click is not a boost, so nothing explodes.
        assertEquals(null, boom(PlayerInteractEvent(target, Action.RIGHT_CLICK_AIR, rocket)))
        target.isGliding = true
        val event = PlayerInteractEvent(target, Action.RIGHT_CLICK_AIR, rocket)
        // Once gliding, the same click explodes at the player, is cancelled and uses the troll up.
        assertEquals(target.location, boom(event))
        assertTrue(event.isCancelled)
        assertFalse(has("boomfirework"))
    }

    @Test
    fun boomHitExplodesVictimOfArrow() {
        admin.run("boomhit ${target.name}")
        val victim = Mob(EntityType.ZOMBIE, at(9.5, 9.5))
        val arrow = Projectile(EntityType.ARROW, at(8.5, 9.5))
        arrow.shooter = target
        // The arrow's shooter is the target, so the troll finds them through the projectile; the
        // explosion is at the zombie hit, not at the shooter.
        val event = EntityDamageByEntityEvent(arrow, victim, DamageCause.PROJECTILE, 2.0)
        assertEquals(victim.location, boom(event))
        assertFalse(event.isCancelled)
        assertFalse(has("boomhit"))
    }

    @Test
    fun boomPickupExplodesItem() {
        admin.run("boompickup ${target.name}")
        val item = Item(at(11.5, 2.5), ItemStack(Material.DIRT))
        val event = EntityPickupItemEvent(target, item)
        // Picking up is cancelled and the explosion is at the item.
        assertEquals(item.location, boom(event))
        assertTrue(event.isCancelled)
        assertFalse(has("boompickup"))
    }

    @Test
    fun boomPlaceDestructiveBreaksBlocks() {
        // With the arguments false true the explosion destroys terrain, as the check below shows.
        admin.run("boomplace ${target.name} false true")
        val block = world.getBlockAt(1000, 64, 1000)
        val event = BlockPlaceEvent(block, target)
        assertEquals(block.location, boom(event))
        assertTrue(event.isCancelled)
        // The block under the placed one is air afterwards.
        assertEquals(Material.AIR, world.getBlockAt(1000, 63, 1000).type)
        assertFalse(has("boomplace"))
    }

    @Test
    fun brittleMakesNextDamageLethalOnce() {
        admin.run("brittle ${target.name}")
        // The first damage after enabling is raised from 1.0 to the asserted value and the troll
        // is spent, so the next hit keeps its 1.0.
        assertEquals(1.7014117331926443E38, fire(EntityDamageEvent(target, DamageCause.CONTACT, 1.0)).damage)
        assertFalse(has("brittle"))
        assertEquals(1.0, fire(EntityDamageEvent(target, DamageCause.CONTACT, 1.0)).damage)
    }

    @Test
    fun bucketSwapPlacesLava() {
        admin.run("bucketswap ${target.name}")
        val clicked = world.getBlockAt(2000, 63, 2000)
        // Emptying water onto the top of a block at y 63 is cancelled and lava appears at y 64
        // instead.
        assertTrue(cancelled(PlayerBucketEmptyEvent(target, clicked, BlockFace.UP, Material.WATER_BUCKET)))
        assertEquals(Material.LAVA, world.getBlockAt(2000, 64, 2000).type)
        admin.run("bucketswap ${target.name}")
        // With the troll off, the same event goes through.
        assertFalse(cancelled(PlayerBucketEmptyEvent(target, clicked, BlockFace.UP, Material.WATER_BUCKET)))
    }

    @Test
    fun erroneousBendsShots() {
        admin.run("erroneous ${target.name}")
        // A snowball goes through ProjectileLaunchEvent with the target as shooter and an arrow
        // through EntityShootBowEvent; both start at velocity 0, 0, 3.
        val (thrown, shot) = listOf(EntityType.SNOWBALL, EntityType.ARROW).map { Projectile(it, target.location) }
        thrown.shooter = target
        listOf(thrown, shot).forEach { it.velocity = Vector(0.0, 0.0, 3.0) }
        fire(ProjectileLaunchEvent(thrown))
        fire(EntityShootBowEvent(target, shot))
        assertNotEquals(Vector(0.0, 0.0, 3.0), thrown.velocity)
        // Both velocities are changed; once the troll is off, a bow shot keeps its velocity.
        assertNotEquals(Vector(0.0, 0.0, 3.0), shot.velocity)
        admin.run("erroneous ${target.name}")
        shot.velocity = Vector(0.0, 0.0, 3.0)
        fire(EntityShootBowEvent(target, shot))
        assertEquals(Vector(0.0, 0.0, 3.0), shot.velocity)
    }

    @Test
    fun exorcistTurnsNearbyMob() {
        // A zombie near the target, spawned before the troll starts.
        val mob = world.spawnEntity(at(3.5, 0.5), EntityType.ZOMBIE)
        admin.run("exorcist ${target.name}")
        TestServer.tick(4)
        assertTrue(target.packets.any { it is WrapperPlayServerEntityRotation && it.entityId == mob.entityId })
        // Within four ticks the target receives body rotation and head look packets for that
        // zombie.
        assertTrue(target.packets.any { it is WrapperPlayServerEntityHeadLook && it.entityId == mob.entityId })
        admin.run("exorcist ${target.name}")
        target.packets.clear()
        TestServer.tick(4)
        // After turning off and clearing, no rotation packet for any entity is sent.
        assertFalse(target.packets.any { it is WrapperPlayServerEntityRotation })
        // Removed so it does not stay in the shared world.
        mob.remove()
    }

    @Test
    fun fallLiftsAndCancelsFallDamage() {
        admin.run("fall ${target.name}")
        TestServer.tick(1)
        // One tick is enough to lift the target above y 80.
        assertTrue(target.location.y > 80)
        // Fall damage is cancelled while the troll is on and goes through again once it is off.
        assertTrue(cancelled(EntityDamageEvent(target, DamageCause.FALL, 5.0)))
        admin.run("fall ${target.name}")
        assertFalse(cancelled(EntityDamageEvent(target, DamageCause.FALL, 5.0)))
    }
}
