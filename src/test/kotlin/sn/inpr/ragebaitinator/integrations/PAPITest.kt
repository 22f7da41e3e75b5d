/*
 * Checks that Chat.send fills the plugin's placeholders with the target's data. The count is 2,
 * and the trolls are listed alphabetically, not in the order they were turned on. Unknown names
 * under the plugin's prefix, and other plugins' placeholders, stay as written.
 */
package sn.inpr.ragebaitinator.integrations

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.TestServer.run
import sn.inpr.ragebaitinator.TestServer.said
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.Chat

class PAPITest {
    @Test
    fun messagesFillThePluginsPlaceholders() {
        val admin = TestServer.join(op = true)
        val target = TestServer.join()
        admin.run("velocity ${target.name}")
        admin.run("annoy ${target.name}")
        // Clearing first lets said() read only the filled message.
        admin.messages.clear()
        Chat.send(admin, target.rb, "%ragebaitinator_count% %ragebaitinator_trolls% %ragebaitinator_nope% %other_count%")
        assertEquals("2 annoy, velocity %ragebaitinator_nope% %other_count%", admin.said())
    }
}
