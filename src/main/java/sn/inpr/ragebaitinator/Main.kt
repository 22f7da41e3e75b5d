/*
 * Runs the plugin's lifecycle. onLoad builds the config, language and packet listener objects.
 * onEnable registers the Bukkit and GUI listeners, connects SQLite, adds the PlaceholderAPI
 * expansion when present, and registers the packet listener and commands, timing the whole block.
 * onDisable clears toggle trolls, stops each command and Blocks, closes open plugin menus and
 * unregisters the packet listener. The companion holds the shared configuration that other code
 * reaches through Main.
 */
package sn.inpr.ragebaitinator

import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.event.PacketListenerAbstract
import org.bukkit.Bukkit
import org.bukkit.NamespacedKey
import org.bukkit.plugin.java.JavaPlugin
import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.database.Blocks
import sn.inpr.ragebaitinator.database.SQLite
import sn.inpr.ragebaitinator.gui.GuiHandler
import sn.inpr.ragebaitinator.gui.def.Menu
import sn.inpr.ragebaitinator.integrations.PAPI
import sn.inpr.ragebaitinator.integrations.PAPIExpansion
import sn.inpr.ragebaitinator.listeners.BukkitEventListener
import sn.inpr.ragebaitinator.listeners.PacketListener
import sn.inpr.ragebaitinator.utility.TimeUtil

@Suppress("unused")
class Main : JavaPlugin() {

    /**
     * onLoad runs before onEnable, so the config objects and the listener exist when they are
     * registered.
     */
    override fun onLoad() {
        configuration = Config("config.yml")
        language = LanguageConfig("language.yml")

        listener = PacketListener()
    }

    override fun onEnable() {
        // This is only a log line; startup continues either way.
        if (!TimeUtil.cpuTimeSupported) {
            Log.info("&6CPU time is not supported on this system, timing may be inaccurate.")
        }
        // timeTask returns the elapsed nanoseconds, which formatNano turns into the log text.
        val time = TimeUtil.timeTask {
            synchronized(this) {
                Bukkit.getPluginManager().registerEvents(BukkitEventListener, this)
                Bukkit.getPluginManager().registerEvents(GuiHandler, this)
                // A failed connection is only logged, and the remaining registration still runs.
                if (SQLite.connect() == null) {
                    Log.info("&cFailed to connect to SQLite database")
                } else {
                    Log.info("&aSQLite connection established")
                }
                if (PAPI.present) {
                    PAPIExpansion().register()
                    Log.info("&aPlaceholderAPI integration complete")
                }
                PacketEvents.getAPI().eventManager.registerListener(listener)
                // The safe call skips setting the executor if the command is not declared, but the
                // commands are still registered.
                getCommand("ragebaitinator")?.setExecutor(CommandManager)
                CommandManager.registerCommands()
            }
        }
        Log.info("&aPlugin initialized in ${TimeUtil.formatNano(time)}")
    }

    override fun onDisable() {
        // Toggle trolls clear their affected players before each command's own onDisable runs.
        for (command in CommandManager.commands) {
            if (command is BaseToggleTroll) command.clearPlayers()
            command.onDisable()
        }
        Blocks.shutdown()

        // Players whose open top inventory is a Menu are closed out so no plugin GUI stays open
        // after disable.
        for (player in Bukkit.getOnlinePlayers()) {
            if (player.openInventory.topInventory.holder is Menu) player.closeInventory()
        }

        PacketEvents.getAPI().eventManager.unregisterListener(listener)
        Log.info("Goodbye!")
    }

    companion object {

        /**
         * These are unbound placeholders that only return inline defaults until onLoad replaces
         * them.
         */
        var configuration = Config()
        var language = LanguageConfig()
        /**
         * The instance is looked up through Bukkit on every access, not cached.
         */
        val plugin: Main get() = JavaPlugin.getPlugin(Main::class.java)

        fun namespacedKey(key: String): NamespacedKey {
            return NamespacedKey(plugin, key)
        }

    }

    /**
     * This stays null until onLoad assigns it.
     */
    private var listener: PacketListenerAbstract? = null

}
