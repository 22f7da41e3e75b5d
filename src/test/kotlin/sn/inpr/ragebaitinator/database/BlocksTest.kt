/*
 * Tests that a Structure built for an owner places its blocks and records one database row per
 * block under that owner. It also tests that rolling back that owner, or calling Blocks.shutdown
 * for every owner, restores the ground and deletes the rows. rows opens its own SQLite connection
 * to database.db in the data folder, so the counts come from the stored table itself.
 */
package sn.inpr.ragebaitinator.database

import java.io.File
import java.sql.DriverManager

import org.bukkit.Location
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import standin.StandInServer

import sn.inpr.ragebaitinator.TestServer
import sn.inpr.ragebaitinator.type.Structure

class BlocksTest {
    /**
     * Referring to TestServer makes its object initialise before pillar is built or Blocks is
     * used.
     */
    init {
        TestServer
    }

    /**
     * Two glass blocks at offsets (0,0,0) and (0,1,0). Built at y 63, they replace the grass and
     * the air above it.
     */
    private val pillar = Structure().add(Material.GLASS, 0, 0, 0).add(Material.GLASS, 0, 1, 0)

    /**
     * Blocks at x of the ground (y 63, grass) and above it (air).
     */
    private fun types(x: Int) = listOf(63, 64).map { StandInServer.world.getBlockAt(x, it, 9000).type }

    private fun rows(owner: String) =
        DriverManager.getConnection("jdbc:sqlite:" + File(StandInServer.dataFolder, "database.db").path).use {
            it.prepareStatement("SELECT COUNT(*) FROM blocks WHERE owner = ?").run {
                setString(1, owner)
                executeQuery().getInt(1)
            }
        }

    @Test
    fun structureIsBuiltRecordedAndRolledBack() {
        val ground = listOf(Material.GRASS_BLOCK, Material.AIR)
        pillar.build("build", Location(StandInServer.world, 9000.0, 63.0, 9000.0))
        assertEquals(listOf(Material.GLASS, Material.GLASS), types(9000))
        assertEquals(2, rows("build"))
        pillar.rollback("build")
        assertEquals(ground, types(9000))
        assertEquals(0, rows("build"))

        pillar.build("one", Location(StandInServer.world, 9001.0, 63.0, 9000.0))
        pillar.build("two", Location(StandInServer.world, 9002.0, 63.0, 9000.0))
        // shutdown rolls back the structures of both owners without being told either name.
        Blocks.shutdown()
        assertEquals(ground + ground, types(9001) + types(9002))
        assertEquals(0, rows("one") + rows("two"))
    }
}
