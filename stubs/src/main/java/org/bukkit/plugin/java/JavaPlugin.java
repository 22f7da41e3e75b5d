// Stand-in for the Bukkit API. Its description and data folder come from the server loading it.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.*;
import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> PLUGINS = new ConcurrentHashMap<>();
    private final PluginDescriptionFile description = StandInServer.description;
    private final File dataFolder = StandInServer.dataFolder;
    private boolean enabled;

    public JavaPlugin() { PLUGINS.put(getClass(), this); }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        if (!PLUGINS.containsKey(clazz)) throw new IllegalStateException(clazz.getName() + " is not loaded");
        return clazz.cast(PLUGINS.get(clazz));
    }

    public String getName() { return description.getName(); }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }
    public PluginCommand getCommand(String name) { return StandInServer.commands.get(name.toLowerCase()); }
    public void onLoad() {}
    public void onEnable() {}
    public void onDisable() {}
    public final boolean isEnabled() { return enabled; }

    public void saveResource(String path, boolean replace) {
        // There is no check for an empty path here, while Bukkit rejects a null or empty path with
        // IllegalArgumentException.
        InputStream in = getResource(path);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        File out = new File(dataFolder, path);
        // This returns silently, while Bukkit logs a warning that the file already exists.
        if (out.exists() && !replace) return;
        out.getParentFile().mkdirs();
        try (in) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setEnabled(boolean enabled) { // stand-in: public, for the server
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }
}
