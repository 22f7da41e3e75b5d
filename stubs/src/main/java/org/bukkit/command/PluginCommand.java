// Stand-in for the Bukkit API.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) { super(name); this.owner = owner; }

    public Plugin getPlugin() { return owner; }
    public CommandExecutor getExecutor() { return executor; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    /**
     * With no executor set this gives false, while Bukkit falls back to the owning plugin.
     */
    public boolean execute(CommandSender sender, String label, String[] args) { return executor != null && executor.onCommand(sender, this, label, args); }
}
