// Stand-in for the Bukkit API. Teleports reach teleport handlers only (own handler list); disabled plugins get no events.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerTeleportEvent;
import standin.StandInServer;

public class PluginManager {
    private record Handler(Listener listener, Plugin plugin, Method method, boolean ignoreCancelled) {}

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /**
     * Bukkit throws IllegalPluginAccessException here for a disabled plugin, but this stub
     * registers anyway.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler a = m.getAnnotation(EventHandler.class);
            if (a == null || m.isBridge() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(listener, plugin, m, a.ignoreCancelled()));
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order with priority ignored, while Bukkit runs them from
        // LOWEST through MONITOR.
        for (Handler h : handlers) {
            Class<?> type = h.method.getParameterTypes()[0];
            if (!type.isInstance(event) || event instanceof PlayerTeleportEvent && type != PlayerTeleportEvent.class || !h.plugin.isEnabled()
                || h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPluginEnabled(String name) {
        Plugin p = StandInServer.plugin;
        // Two fixed names always count as enabled here, unlike Bukkit.
        return name.equals("packetevents") || name.equals("PlaceholderAPI") || p != null && p.isEnabled() && p.getName().equals(name);
    }
}
