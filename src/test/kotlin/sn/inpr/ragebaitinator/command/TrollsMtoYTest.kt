/*
 * Tests the toggle trolls from mobmask to wanderhand. Each test has an op player run the troll
 * command, then checks the result in one of three ways: by firing a Bukkit event, by passing a
 * packet through PacketEvents' player manager, or by ticking the server. Running the same command
 * on a target a second time turns the troll off, and most tests check both states this way. The
 * world comes from StandInServer and is the same for every test, so each test places its entities
 * and players at its own coordinates.
 */
package sn.inpr.ragebaitinator.command

import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.protocol.entity.data.EntityData
import com.github.retrooper.packetevents.protocol.entity.type.EntityTypes
import com.github.retrooper.packetevents.util.Vector3d
import com.github.retrooper.packetevents.wrapper.PacketWrapper
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientClientStatus
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientClientStatus.Action.PERFORM_RESPAWN
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerDamageEvent
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityAnimation.EntityAnimationType.HURT
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityVelocity
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerSpawnEntity
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.bukkit.entity.Item
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.block.Action
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.EntityPickupItemEvent
import org.bukkit.event.entity.EntityRegainHealthEvent
import org.bukkit.event.entity.EntityResurrectEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.event.player.PlayerItemHeldEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.TestServer.run
import standin.StandInServer

class TrollsMtoYTest {
    /**
     * JUnit makes a new instance for each test method by default, so every test joins its own op
     * player.
     */
    private val op = TestServer.join(op = true)
    private val world = StandInServer.world

    /**
     * Calls the event through the plugin manager and reads its cancelled flag. The cast means only
     * Cancellable events may be passed; any other event throws a ClassCastException.
     */
    private fun cancelled(event: Event) = StandInServer.pluginManager.callEvent(event).let { (event as Cancellable).isCancelled }
    /**
     * Runs the packet through the send listeners and returns what the player last received. That
     * may be a wrapper the listeners replaced. If the packet was cancelled, the result is an older
     * packet, or a NoSuchElementException when the player has received nothing.
     */
    private fun send(p: Player, w: PacketWrapper<*>) = PacketEvents.getAPI().playerManager.sendPacket(p, w).let { p.packets.last() }
    /**
     * Gives the lower-case type name from the newest spawn packet sent to p for that entity. It
     * throws when p has received no such packet.
     */
    private fun spawnOf(p: Player, e: Entity) = p.packets.filterIsInstance<WrapperPlayServerSpawnEntity>().last { it.entityId == e.entityId }.entityType.name

    @Test
    fun mobMaskShowsMobsAsTheMaskToTheTargetOnly() {
        val zombie = world.spawnEntity(Location(world, 5.0, 64.0, 5.0), EntityType.ZOMBIE)
        val (p, other) = TestServer.join() to TestServer.join()
        op.run("mobmask ${p.name} creeper")
        // The check comes straight after the command, so turning the mask on must resend spawn
        // packets for mobs that already exist.
        assertEquals("creeper", spawnOf(p, zombie))
        // The metadata packet sent to the masked viewer is rewritten, and of the two entries only
        // index 15 reaches p.
        val meta = send(p, WrapperPlayServerEntityMetadata(zombie.entityId, listOf(EntityData(15, 0), EntityData(16, 1))))
        assertEquals(listOf(15), (meta as WrapperPlayServerEntityMetadata).entityMetadata.map { it.index })
        // An unmasked viewer receives the spawn packet unchanged.
        send(other, WrapperPlayServerSpawnEntity(zombie.entityId, EntityTypes.ZOMBIE))
        assertEquals("zombie", spawnOf(other, zombie))
        // The second run turns the mask off and resends the zombie's real type to p.
        op.run("mobmask ${p.name} creeper")
        assertEquals("zombie", spawnOf(p, zombie))
    }

    @Test
    fun mobMaskTakesANamespacedNameAndRefusesWhatIsNoMob() {
        val p = TestServer.join()
        // The namespace prefix and the mixed case are both accepted: "minecraft:Iron_Golem" is
        // reported as iron_golem.
        assertTrue("now sees every mob as a iron_golem" in op.run("mobmask ${p.name} minecraft:Iron_Golem"))
        // "item" names an entity type, but it is not a mob, so it is refused.
        assertTrue("'item' is not a valid mob" in op.run("mobmask ${TestServer.join().name} item"))
    }

    @Test
    fun mobMaskOffForOneOfTwoResendsTheRealTypes() {
        val zombie = world.spawnEntity(Location(world, 6.0, 64.0, 6.0), EntityType.ZOMBIE)
        val (p, other) = TestServer.join() to TestServer.join()
        op.run("mobmask ${p.name} creeper")
        op.run("mobmask ${other.name} pig")
        // Turning p's mask off must resend only p's view; other keeps seeing the zombie as a pig.
        op.run("mobmask ${p.name} creeper")
        assertEquals("zombie", spawnOf(p, zombie))
        assertEquals("pig", spawnOf(other, zombie))
    }

    @Test
    fun chatTrollsTransformWhatOthersRead() {
        // The reader has no troll, so what it receives shows how each speaker's message is changed
        // for others. The tests use endsWith because each line begins with the sender's chat
        // format.
        val (mock, oink, yell) = listOf(TestServer.join(), TestServer.join(), TestServer.join())
        val reader = TestServer.join()
        op.run("mock ${mock.name}"); op.run("oink ${oink.name}"); op.run("yell ${yell.name}")
        mock.chat("imitation is")
        // The alternation runs over letters only and carries across the space. The nine letters of
        // "imitation" go lower, upper, … and end lower on the final n, so the "i" of "is" is upper
        // case.
        assertTrue(reader.messages.last().endsWith("iMiTaTiOn Is"))
        oink.chat("Pig Latin")
        // The leading consonant moves behind a hyphen and gets "ay", and the capital moves to the
        // new first letter: "Pig" becomes "Ig-pay".
        assertTrue(reader.messages.last().endsWith("Ig-pay Atin-lay"))
        yell.chat("hi there")
        assertTrue(reader.messages.last().endsWith("HI THERE"))
        op.run("yell ${yell.name}")
        yell.chat("hi there")
        assertTrue(reader.messages.last().endsWith("hi there"))
    }

    @Test
    fun noFireworkCancelsOnlyABoost() {
        // The player has to be gliding, because a rocket only counts as a boost while gliding.
        val p = TestServer.join().apply { isGliding = true }
        op.run("nofirework ${p.name}")
        assertTrue(cancelled(PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, ItemStack(Material.FIREWORK_ROCKET))))
        assertFalse(cancelled(PlayerInteractEvent(p, Action.LEFT_CLICK_AIR, ItemStack(Material.FIREWORK_ROCKET))))
        op.run("nofirework ${p.name}")
        assertFalse(cancelled(PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, ItemStack(Material.FIREWORK_ROCKET))))
    }

    @Test
    fun noHealNoPickupNoTotemCancelTheirEventUntilOff() {
        val p = TestServer.join()
        val item = world.spawnEntity(p.location, EntityType.ITEM) as Item
        // The lambda builds new events on each call, so a cancelled flag from the first round
        // cannot carry into the second.
        val events = { listOf(EntityRegainHealthEvent(p, 1.0), EntityPickupItemEvent(p, item), EntityResurrectEvent(p)) }
        op.run("noheal ${p.name}"); op.run("nopickup ${p.name}"); op.run("nototem ${p.name}")
        assertEquals(listOf(true, true, true), events().map(::cancelled))
        op.run("noheal ${p.name}"); op.run("nopickup ${p.name}"); op.run("nototem ${p.name}")
        assertEquals(listOf(false, false, false), events().map(::cancelled))
    }

    @Test
    fun noRespawnRefusesTheTargetsRespawnRequest() {
        val (p, other) = TestServer.join() to TestServer.join()
        op.run("norespawn ${p.name}")
        // Returns true unless a receive listener cancelled the client packet.
        val receive = { pl: Player, a: WrapperPlayClientClientStatus.Action ->
            PacketEvents.getAPI().playerManager.receivePacket(pl, WrapperPlayClientClientStatus(a))
        }
        // Only the target's PERFORM_RESPAWN is refused. The target's other status actions, and
        // other players' respawns, go through.
        assertFalse(receive(p, PERFORM_RESPAWN))
        assertTrue(receive(p, WrapperPlayClientClientStatus.Action.REQUEST_STATS))
        assertTrue(receive(other, PERFORM_RESPAWN))
    }

    @Test
    fun vampireBurnsUnderOpenSkyOnly() {
        // Time 6000 is midday. Clearing rain and thunder leaves sunlight as the only thing that
        // decides burning.
        world.time = 6000; world.setStorm(false); world.isThundering = false
        val (open, covered) = TestServer.join() to TestServer.join()
        open.teleport(Location(world, 800.5, 64.0, 800.5))
        covered.teleport(Location(world, 900.5, 64.0, 900.5))
        // A single stone block six blocks above the covered player's feet is enough to block the
        // open sky.
        world.getBlockAt(900, 70, 900).type = Material.STONE
        // The command accepts several names separated by commas.
        op.run("vampire ${open.name},${covered.name}")
        TestServer.tick()
        assertTrue(open.fireTicks >= 100)
        assertEquals(0, covered.fireTicks)
        op.run("vampire ${open.name}")
        // The fire ticks are reset before the wait, so any fire seen afterwards can only come from
        // a troll that is still active.
        open.fireTicks = 0
        TestServer.tick(20)
        assertEquals(0, open.fireTicks)
    }

    @Test
    fun velocityMagnifiesOnlyTheVelocityAfterAHit() {
        val p = TestServer.join()
        // Sets the multiplier to 3.
        op.run("velocity ${p.name} 3")
        // Each call sends a new velocity packet for p's own entity and returns the velocity as p
        // receives it.
        val velocity = { (send(p, WrapperPlayServerEntityVelocity(p.entityId, Vector3d(1.0, 2.0, 0.0))) as WrapperPlayServerEntityVelocity).velocity }
        assertEquals(Vector3d(1.0, 2.0, 0.0), velocity())
        send(p, WrapperPlayServerDamageEvent(p.entityId))
        // A damage event for p arms the multiplier, so the next own-velocity packet is scaled:
        // (1,2,0)×3 gives (3,6,0). The arm is then used up, and the following packet passes
        // unchanged.
        assertEquals(Vector3d(3.0, 6.0, 0.0), velocity())
        assertEquals(Vector3d(1.0, 2.0, 0.0), velocity())
        // A HURT animation for p arms the multiplier just as a damage event does.
        send(p, WrapperPlayServerEntityAnimation(p.entityId, HURT))
        assertEquals(Vector3d(3.0, 6.0, 0.0), velocity())
        send(p, WrapperPlayServerDamageEvent(op.entityId))
        assertEquals(Vector3d(1.0, 2.0, 0.0), velocity(), "another entity's hit")
        send(p, WrapperPlayServerDamageEvent(p.entityId))
        // While the multiplier is armed, another entity's velocity passes unchanged and does not
        // use up the arm; p's next own-velocity packet is still scaled.
        val other = send(p, WrapperPlayServerEntityVelocity(op.entityId, Vector3d(1.0, 2.0, 0.0))) as WrapperPlayServerEntityVelocity
        assertEquals(Vector3d(1.0, 2.0, 0.0), other.velocity, "another entity's velocity")
        assertEquals(Vector3d(3.0, 6.0, 0.0), velocity())
        // The command without a factor turns the troll off, and hits no longer arm anything.
        op.run("velocity ${p.name}")
        send(p, WrapperPlayServerDamageEvent(p.entityId))
        assertEquals(Vector3d(1.0, 2.0, 0.0), velocity())
    }

    @Test
    fun voidKeepsThePlayerInTheVoidUntilOff() {
        val p = TestServer.join()
        val start = p.location
        op.run("void ${p.name}")
        // Turning the troll on moves the player straight to y −65536.
        assertEquals(-65536.0, p.location.y)
        // Teleports away are refused while the troll is on, and damage from the void is cancelled.
        assertFalse(p.teleport(start))
        assertTrue(cancelled(EntityDamageEvent(p, EntityDamageEvent.DamageCause.VOID, 4.0)))
        // The server moved them out (no teleport event): their next move snaps them back.
        Entity::class.java.getDeclaredField("location").apply { isAccessible = true }.set(p, start)
        StandInServer.pluginManager.callEvent(PlayerMoveEvent(p, start, start.clone().add(1.0, 0.0, 0.0)))
        // A single move event is enough to put them back at the void height.
        assertEquals(-65536.0, p.location.y)
        op.run("void ${p.name}")
        // Turning the troll off returns the player to the height they had before it.
        assertEquals(start.y, p.location.y)
    }

    @Test
    fun wanderhandMovesTheHeldSlotAfterATick() {
        val p = TestServer.join()
        // 1.0 is the chance used, so every held-slot change should lead to a move.
        op.run("wanderhand ${p.name} 1.0")
        // A random pick may land on the chosen slot (then nothing changes), so a few tries.
        assertTrue((1..20).any {
            // Each try sets slot 1 again and fires a change from 0 to 1, then ticks once so the
            // scheduled move can run.
            p.inventory.heldItemSlot = 1
            StandInServer.pluginManager.callEvent(PlayerItemHeldEvent(p, 0, 1))
            TestServer.tick()
            p.inventory.heldItemSlot != 1
        })
    }
}
