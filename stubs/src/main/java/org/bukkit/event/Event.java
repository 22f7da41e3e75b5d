// Stand-in for the Bukkit API.
package org.bukkit.event;

/**
 * No getHandlers here, while Bukkit requires each event class to supply its HandlerList.
 */
public abstract class Event {
    private final boolean async;
    public Event() { this(false); }
    public Event(boolean isAsync) { async = isAsync; }
    public final boolean isAsynchronous() { return async; }
}
