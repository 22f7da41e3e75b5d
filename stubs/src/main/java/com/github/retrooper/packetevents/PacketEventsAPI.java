// Stand-in for PacketEvents: only what the plugin calls.
package com.github.retrooper.packetevents;

import com.github.retrooper.packetevents.event.PacketListenerAbstract;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.event.ProtocolPacketEvent;
import com.github.retrooper.packetevents.manager.server.ServerVersion;
import com.github.retrooper.packetevents.protocol.player.User;
import com.github.retrooper.packetevents.wrapper.PacketWrapper;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.entity.Player;

public final class PacketEventsAPI {
    private final EventManager events = new EventManager();
    private final PlayerManager players = new PlayerManager();
    private final ServerManager server = new ServerManager();
    public EventManager getEventManager() { return events; }
    public PlayerManager getPlayerManager() { return players; }
    public ServerManager getServerManager() { return server; }

    public static final class ServerManager {
        /** Stand-in setting: the system property naming the ServerVersion reported; unset means the newest. */
        public static final String VERSION_PROPERTY = "packetevents.serverVersion";
        public ServerVersion getVersion() {
            ServerVersion[] all = ServerVersion.values();
            return ServerVersion.valueOf(System.getProperty(VERSION_PROPERTY, all[all.length - 1].name()));
        }
    }

    public static final class EventManager {
        private final List<PacketListenerAbstract> listeners = new CopyOnWriteArrayList<>();
        public void registerListener(PacketListenerAbstract l) {
            listeners.add(l);
            listeners.sort(Comparator.comparing(PacketListenerAbstract::getPriority));
        }
        public void unregisterListener(PacketListenerAbstract l) { listeners.remove(l); }
        /** Hands the event to every listener, lowest priority first. */
        public void callEvent(ProtocolPacketEvent e) {
            // A listener that throws stops this loop and the exception reaches the caller, whereas
            // the library logs the exception and goes on to the next listener.
            for (PacketListenerAbstract l : listeners)
                if (e instanceof PacketSendEvent s) l.onPacketSend(s); else l.onPacketReceive((PacketReceiveEvent) e);
        }
    }

    public final class PlayerManager {
        /** Passes the packet through the listeners; unless cancelled, the final wrapper lands in the player's packets. */
        public void sendPacket(Object player, PacketWrapper<?> wrapper) {
            Player p = (Player) player;
            PacketSendEvent e = new PacketSendEvent(new User(p.getUniqueId()), wrapper);
            events.callEvent(e);
            if (!e.isCancelled()) p.packets.add(e.getLastUsedWrapper());
        }
        /** Stand-in only: a packet from the player's client; true unless a listener cancelled it. */
        public boolean receivePacket(Object player, PacketWrapper<?> wrapper) {
            PacketReceiveEvent e = new PacketReceiveEvent(new User(((Player) player).getUniqueId()), wrapper);
            events.callEvent(e);
            return !e.isCancelled();
        }
    }
}
