/*
 * Binds a Bukkit YAML configuration to a file in the plugin's data folder. A named instance first
 * takes the bundled resource of the same name as defaults, copies that resource out if the file is
 * missing, then loads the file. The typed accessors fall back to a given value, and a list value
 * is read as one newline-joined string.
 */
package sn.inpr.ragebaitinator

import java.io.File
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import org.bukkit.configuration.file.YamlConfiguration

open class Config() : YamlConfiguration() {

    private var file: File? = null

    /**
     * Defaults are set before the first load, so keys missing from the file still resolve to the
     * bundled values.
     */
    constructor(fileName: String? = null) : this() {
        if (fileName != null) {
            file = File(Main.plugin.dataFolder, fileName)
            loadDefaults()
            reload()
        }
    }

    fun reload() {
        try {
            // An unbound instance does nothing here; load errors are printed, not thrown.
            if (file != null) this.load(file!!)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // Uses the bundled resource of the same name as defaults and copies it out if the file is missing
    private fun loadDefaults() {
        if (file == null) return
        try {
            // If no bundled resource exists, the `?: return` leaves the method before the copy
            // step, so no file is written.
            this.setDefaults(
                YamlConfiguration.loadConfiguration(
                    InputStreamReader(
                        Main.plugin.getResource(file!!.name) ?: return,
                        StandardCharsets.UTF_8
                    )
                )
            )
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
        }
        // The replace flag is false, so an existing user file is never overwritten.
        if (!file!!.exists()) Main.plugin.saveResource(file!!.name, false)
    }

    /**
     * A list such as [a, b] gives "a\nb"; a scalar value gives its text; an absent key gives the
     * default.
     */
    fun stringOr(key: String, default: String): String {
        val list = this.getStringList(key)
        if (list.isNotEmpty()) {
            return list.joinToString("\n")
        }
        return this.getString(key) ?: default
    }

    fun stringOr(key: String, default: List<String>): String {
        return stringOr(key, default.joinToString("\n"))
    }

    fun intOr(key: String, default: Int): Int {
        return this.getInt(key, default)
    }

    fun booleanOr(key: String, default: Boolean): Boolean {
        return this.getBoolean(key, default)
    }

}
