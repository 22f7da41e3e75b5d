// Stand-in for PlaceholderAPI: only what the plugin calls.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();
    public boolean persist() { return false; }
    public String onPlaceholderRequest(Player player, String params) { return null; }
    /**
     * Registers without the canRegister check PlaceholderAPI makes.
     */
    public boolean register() { return PlaceholderAPI.register(this); }
}
