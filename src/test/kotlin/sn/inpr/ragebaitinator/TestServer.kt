/*
 * Gives every test one shared plugin and server through StandInServer: join hands out uniquely
 * named players, run executes a plugin command as a player and returns only the replies to it, and
 * tick advances the server's scheduler.
 */
package sn.inpr.ragebaitinator

import java.nio.file.Files

import org.bukkit.entity.Player
import standin.StandInServer

/**
 * Loads the plugin once into the stand-in server, as the server program does, for every test.
 * State stays for the JVM's life, so each test takes new players.
 */
object TestServer {
    /**
     * Kotlin runs this init on first access to the object, so whichever test touches TestServer
     * first triggers the load.
     */
    init {
        StandInServer.load(TestServer::class.java.classLoader, Files.createTempDirectory("rb").toFile())
    }

    private var count = 0

    /**
     * The counter names players P0, P1 and so on, never reused within the JVM, so no test meets a
     * player another test trolled; op is set after joining.
     */
    fun join(op: Boolean = false): Player = StandInServer.join("P${count++}").also { it.isOp = op }

    /**
     * Runs `/ragebaitinator <line>` as the player and gives what they got back, colours stripped.
     */
    fun Player.run(line: String): String {
        // Cleared first so only the replies to this command are returned.
        messages.clear()
        performCommand("ragebaitinator $line")
        return said()
    }

    /**
     * Joined with newlines so a test can search all replies at once with in.
     */
    fun Player.said() = messages.joinToString("\n") { StandInServer.strip(it) }

    fun tick(n: Int = 1) = StandInServer.tick(n)
}
