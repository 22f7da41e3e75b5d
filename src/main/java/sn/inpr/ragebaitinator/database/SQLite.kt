/*
 * Owns the single JDBC connection to the plugin's SQLite file: connect opens it, creates the
 * blocks table if absent and stores it in connection, which Blocks reads.
 */
package sn.inpr.ragebaitinator.database

import java.io.File
import java.sql.Connection
import java.sql.DriverManager
import java.sql.SQLException

import sn.inpr.ragebaitinator.Main

/**
 * The plugin's database file, `database.db` in its data folder.
 */
object SQLite {
    var connection: Connection? = null
        private set

    /**
     * Opens (and creates) the database with its schema; null after a failure, which is printed.
     */
    fun connect(): Connection? = try {
        // The data folder must exist before the database file can be created inside it.
        Main.plugin.dataFolder.mkdirs()
        DriverManager.getConnection("jdbc:sqlite:" + File(Main.plugin.dataFolder, "database.db").path).also {
            it.createStatement().use { statement ->
                statement.executeUpdate(
                    "CREATE TABLE IF NOT EXISTS blocks (owner TEXT NOT NULL, world TEXT NOT NULL, " +
                        "x INTEGER NOT NULL, y INTEGER NOT NULL, z INTEGER NOT NULL, type TEXT NOT NULL)"
                )
            }
            // Stored only after the schema statement succeeds; on an exception connection keeps
            // its previous value.
            connection = it
        }
    } catch (exception: SQLException) {
        exception.printStackTrace()
        null
    }
}
