/*
 * Starts StandInServer in a child JVM on the test classpath, feeds it a console script through
 * standard input and checks that it exits cleanly. The script joins two players, spawns a zombie,
 * applies the mobmask and void trolls, has Steve run the bare command and then stops the server,
 * so the plugin is disabled with a menu, a mask and a void troll still in use. Success needs exit
 * code 0 within 60 seconds and Goodbye! in the output.
 */
package sn.inpr.ragebaitinator

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Runs the stand-in server as its users do, in a JVM of its own: disabling the plugin here would
 * end it for every other test.
 */
class MainTest {

    @Test
    fun stopDisablesFullyWithAMenuMobmaskAndVoidInUse() {
        // The directory or jar Main was loaded from, passed so the child server can find the
        // plugin classes.
        val classes = File(Main::class.java.protectionDomain.codeSource.location.toURI()).path
        // The same java binary and classpath as the test, so the child sees the same classes; a
        // fresh temporary directory is the last argument.
        val server = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/java").path, "-cp", System.getProperty("java.class.path"),
            "standin.StandInServer", classes, Files.createTempDirectory("rb").toString()
        ).redirectErrorStream(true).start()
        // use closes stdin after the script, so the child reaches end of input after stop.
        server.outputStream.bufferedWriter().use {
            it.write("join Steve op\njoin Alex\nspawn zombie near Alex\nragebaitinator mobmask Alex creeper\n")
            it.write("ragebaitinator void Steve\nSteve: /ragebaitinator\nstop\n")
        }
        // Read to the end before waiting, so the child never blocks on a full output pipe; the
        // read returns once the child closes its output.
        val out = server.inputStream.bufferedReader().readText()
        // The whole log is the failure message, so a failing run shows what the server printed.
        assertTrue(server.waitFor(60, TimeUnit.SECONDS) && server.exitValue() == 0 && "Goodbye!" in out, out)
    }
}
