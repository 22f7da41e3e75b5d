/*
 * Replaces blocks for a named owner, recording each block's original type in the blocks table
 * before changing it, and later restores them from that table. release restores an owner's blocks
 * and then deletes the owner's rows, and shutdown releases every owner still recorded. All three
 * do nothing when SQLite has no connection.
 */
package sn.inpr.ragebaitinator.database

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.block.Block

/**
 * Blocks placed for an owner, with the originals kept in SQLite until [release] puts them back,
 * so they survive a crash. Without a connection nothing is placed.
 */
object Blocks {

    fun place(owner: String, blocks: List<Pair<Block, Material>>) {
        val connection = SQLite.connection ?: return
        // One prepared statement is reused for every block.
        connection.prepareStatement("INSERT INTO blocks (owner, world, x, y, z, type) VALUES (?, ?, ?, ?, ?, ?)").use {
            for ((block, material) in blocks) {
                it.setString(1, owner)
                it.setString(2, block.world.name)
                it.setInt(3, block.x)
                it.setInt(4, block.y)
                it.setInt(5, block.z)
                it.setString(6, block.type.name)
                // The row is written before the block changes, so the original is on record before
                // the world is touched.
                it.executeUpdate()
                block.type = material
            }
        }
    }

    /**
     * Restores newest first, so a block placed twice ends as its first original.
     */
    fun release(owner: String) {
        val connection = SQLite.connection ?: return
        // Example: stone set to dirt and then to glass leaves rows stone and dirt; newest first
        // sets dirt, then stone.
        connection.prepareStatement("SELECT world, x, y, z, type FROM blocks WHERE owner = ? ORDER BY rowid DESC").use {
            it.setString(1, owner)
            val rows = it.executeQuery()
            while (rows.next()) {
                // Rows whose world is not loaded restore nothing but are still deleted below.
                Bukkit.getWorld(rows.getString(1))?.getBlockAt(rows.getInt(2), rows.getInt(3), rows.getInt(4))
                    ?.type = Material.valueOf(rows.getString(5))
            }
        }
        connection.prepareStatement("DELETE FROM blocks WHERE owner = ?").use {
            it.setString(1, owner)
            it.executeUpdate()
        }
    }

    fun shutdown() {
        val connection = SQLite.connection ?: return
        // All owners are read before any release, since release runs its own statements on the
        // same connection.
        val owners = connection.createStatement().use { statement ->
            val rows = statement.executeQuery("SELECT DISTINCT owner FROM blocks")
            generateSequence { if (rows.next()) rows.getString(1) else null }.toList()
        }
        owners.forEach(::release)
    }
}
