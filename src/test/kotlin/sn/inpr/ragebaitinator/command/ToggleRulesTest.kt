/*
 * Tests the rules every toggle troll shares: a second run turns it off, only an explicit immunity
 * permission refuses, incompatible trolls refuse each other, failed conditions and failed setup
 * leave the player untrolled, death and quit remove by removeOn, pardon removes all, and removal
 * stops a troll's repeating task.
 */
package sn.inpr.ragebaitinator.command

import org.bukkit.event.entity.PlayerDeathEvent
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.command.def.Conditions
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.TestServer.run
import standin.StandInServer

class ToggleRulesTest {
    private fun troll(name: String) = CommandManager.toggleTrolls.first { it.info.name == name }
    /**
     * JUnit makes a new instance for each test method, so every test gets its own fresh admin and
     * target.
     */
    private val admin = TestServer.join(op = true)
    private val target = TestServer.join()

    @Test
    fun runningTwiceTogglesOnThenOff() {
        assertTrue(admin.run("anorexia ${target.name}").contains("${target.name} has now completely lost their appetite"))
        // The reply text and the troll's player set are both checked after each toggle.
        assertTrue(troll("anorexia").hasPlayer(target))
        assertTrue(admin.run("anorexia ${target.name}").contains("${target.name} can now eat again"))
        assertFalse(troll("anorexia").hasPlayer(target))
    }

    @Test
    fun onlyExplicitImmunityRefuses() {
        // Sets the immunity node explicitly to true on the target.
        target.addAttachment(StandInServer.plugin, "ragebaitinator.immune.anorexia", true)
        assertTrue(admin.run("anorexia ${target.name}").contains("${target.name} is immune to anorexia"))
        assertFalse(troll("anorexia").hasPlayer(target))
        val op = TestServer.join(op = true)
        admin.run("anorexia ${op.name}")
        // An op holds the node only implicitly, so the troll is applied.
        assertTrue(troll("anorexia").hasPlayer(op))
    }

    @Test
    fun incompatibleTrollRefuses() {
        admin.run("mock ${target.name}")
        // With mock active the refusal names both trolls, and neither player set changes.
        assertTrue(admin.run("oink ${target.name}").contains("${target.name} already has mock, which does not go with oink"))
        assertTrue(troll("mock").hasPlayer(target))
        assertFalse(troll("oink").hasPlayer(target))
    }

    @CommandInfo(name = "picky")
    private class Picky : BaseToggleTroll() {
        /**
         * A minimal troll whose only condition is that the target is not dead.
         */
        override fun conditions(target: RbPlayer) = Conditions(target).notDead()
    }

    @Test
    fun failedConditionRefuses() {
        // Added to CommandManager.commands so the command line can find it, and taken out again at
        // the end of the test.
        val picky = Picky().also { CommandManager.commands += it }
        // Health 0 fails notDead, so the command must refuse.
        target.health = 0.0
        assertTrue(admin.run("picky ${target.name}").contains("This player must not be dead."))
        assertFalse(picky.hasPlayer(target))
        CommandManager.commands -= picky
    }

    @Test
    fun failedInitLeavesPlayerUntrolled() {
        // An invalid mob name fails the troll's setup, and the target must not stay on the troll.
        assertTrue(admin.run("mobmask ${target.name} notamob").contains("'notamob' is not a valid mob"))
        assertFalse(troll("mobmask").hasPlayer(target))
    }

    @Test
    fun deathAndQuitRemoveByRemoveOn() {
        listOf("brittle", "fall", "anorexia").forEach { admin.run("$it ${target.name}") }
        // The death event is fired straight at the plugin manager, with no real death, to reach
        // BukkitEventListener.onPlayerDeath.
        StandInServer.pluginManager.callEvent(PlayerDeathEvent(target))
        assertFalse(troll("brittle").hasPlayer(target))
        assertFalse(troll("fall").hasPlayer(target))
        // Anorexia survives the death and goes only on quit.
        assertTrue(troll("anorexia").hasPlayer(target))
        StandInServer.quit(target)
        assertFalse(troll("anorexia").hasPlayer(target))
    }

    @Test
    fun pardonRemovesAllAndCounts() {
        listOf("annoy", "anorexia", "brittle").forEach { admin.run("$it ${target.name}") }
        // The count covers all three toggle trolls enabled above.
        assertTrue(admin.run("pardon ${target.name}").contains("3 persistent troll(s) disabled for ${target.name}"))
        assertTrue(CommandManager.toggleTrolls.none { it.hasPlayer(target) })
    }

    @Test
    fun removalCancelsTask() {
        admin.run("annoy ${target.name}")
        // 150 ticks let the annoy task run before the second command turns it off.
        TestServer.tick(150)
        admin.run("annoy ${target.name}")
        target.sounds.clear()
        TestServer.tick(400)
        // No sound in the next 400 ticks shows the task no longer plays after removal.
        assertTrue(target.sounds.isEmpty())
    }
}
