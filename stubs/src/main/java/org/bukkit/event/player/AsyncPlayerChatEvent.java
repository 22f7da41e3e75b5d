// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import java.util.Set;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private final Set<Player> recipients;
    private String message;
    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) { super(who, async); this.message = message; recipients = players; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    /**
     * The format is fixed with no setFormat, so handlers cannot change it as they can in Bukkit.
     */
    public String getFormat() { return "<%1$s> %2$s"; }
    public Set<Player> getRecipients() { return recipients; }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
