/*
 * Tests the plugin's commands end to end through TestServer: an op runs /ragebaitinator lines
 * against fresh players, and each test checks the reply text and, where a troll is involved, the
 * velocity troll's player set. They cover comma-separated and @a targets, pardon, random, reload,
 * the error replies and argument checking.
 */
package sn.inpr.ragebaitinator.command

import java.io.ByteArrayOutputStream
import java.io.PrintStream

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import standin.StandInServer

import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.TestServer.run
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.PlayerUtil

class CommandsTest {
    /**
     * A getter, so the troll is found again in CommandManager.toggleTrolls on each use.
     */
    private val velocity get() = CommandManager.toggleTrolls.first { it.info.name == "velocity" }

    @Test
    fun infoDescribesEachNamedPlayer() {
        val admin = TestServer.join(op = true)
        // Two fresh players, named together in one comma-separated argument below.
        val (a, b) = List(2) { TestServer.join() }
        val out = admin.run("info ${a.name},${b.name}")
        assertTrue("Info on ${a.name}:" in out && "Info on ${b.name}:" in out, out)
    }

    @Test
    fun pardonRemovesTrollsOfEachNamedPlayer() {
        val admin = TestServer.join(op = true)
        val (a, b) = List(2) { TestServer.join() }
        admin.run("velocity ${a.name},${b.name}")
        assertTrue(velocity.hasPlayer(a) && velocity.hasPlayer(b))
        val out = admin.run("pardon ${a.name},${b.name}")
        // Each player had only velocity, so pardon reports exactly one persistent troll for the
        // first.
        assertTrue("1 persistent troll(s) disabled for ${a.name}" in out && "disabled for ${b.name}" in out, out)
        assertFalse(velocity.hasPlayer(a) || velocity.hasPlayer(b))
    }

    @Test
    fun randomRunsATrollOrSuggestsOne() {
        val admin = TestServer.join(op = true)
        val target = TestServer.join()
        val out = admin.run("random ${target.name}")
        val troll = Regex("Running (\\S+)").find(out)?.groupValues?.get(1)
        // The target is fresh, so its enabled trolls must be exactly the one random announced.
        assertEquals(listOf(troll), PlayerUtil.getEnabledTrolls(target.rb), out)
        val tip = admin.run("random")
        val name = Regex("How about (\\S+)\\?").find(tip)?.groupValues?.get(1)
        // With no player named, the reply suggests a troll and prints that troll's usage line.
        assertTrue("Usage: /ragebaitinator $name <player>" in tip, tip)
    }

    @Test
    fun reloadAnswers() {
        assertTrue("Configs reloaded in" in TestServer.join(op = true).run("reload"))
    }

    @Test
    fun errorsAnswerWithTheirMessages() {
        val admin = TestServer.join(op = true)
        for (line in listOf("info Nobody", "random Nobody", "velocity Nobody")) {
            // An unknown name fails the same way for info, random and a toggle troll.
            assertTrue("Player(s) not found" in admin.run(line), line)
        }
        // A player who is not op lacks the permission for info.
        assertTrue("You do not have permission" in TestServer.join().run("info ${admin.name}"))
        assertTrue("Command not found" in admin.run("bogus ${admin.name}"))
        val console = ByteArrayOutputStream()
        val out = System.out
        // Console replies go to System.out, so it is swapped for a buffer and restored in finally
        // even if the console call throws.
        System.setOut(PrintStream(console, true))
        try {
            StandInServer.console("ragebaitinator")
        } finally {
            System.setOut(out)
        }
        // The bare command from the console is refused because it needs a player.
        assertTrue("You must be a player" in console.toString(), console.toString())
    }

    @Test
    fun anEmptyNameInAListNamesNobody() {
        val admin = TestServer.join(op = true)
        val a = TestServer.join()
        // Players already on velocity from earlier tests, in StandInServer.players order.
        val before = StandInServer.players.filter { velocity.hasPlayer(it) }
        admin.run("velocity ${a.name},")
        // The trailing comma adds no one else: only a is new, and before + a matches because a
        // joined last and is last in the list.
        assertEquals(before + a, StandInServer.players.filter { velocity.hasPlayer(it) })
    }

    @Test
    fun argumentsFollowTheSyntax() {
        val admin = TestServer.join(op = true)
        val target = TestServer.join()
        assertTrue("Usage: /ragebaitinator info <player>" in admin.run("info"))
        for (bad in listOf("abc", "9")) {
            // Both extra arguments are rejected with the usage line and leave the target
            // untrolled.
            assertTrue("Usage: /ragebaitinator velocity" in admin.run("velocity ${target.name} $bad"), bad)
            assertFalse(velocity.hasPlayer(target), bad)
        }
        // Without the extra argument the reply names 2.0x.
        assertTrue("now has built-in 2.0x velocity" in admin.run("velocity ${target.name}"))
        val all = admin.run("info @a")
        // @a expands to every online player, including those joined by other tests.
        StandInServer.players.forEach { assertTrue("Info on ${it.name}:" in all, it.name) }
    }
}
