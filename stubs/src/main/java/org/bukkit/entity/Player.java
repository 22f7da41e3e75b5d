// Stand-in for the Bukkit API. Teleport fires PlayerTeleportEvent and closes an open inventory; chat formats the event for all.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;
import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.protocol.entity.type.EntityTypes;
import com.github.retrooper.packetevents.wrapper.play.server.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.*;
import org.bukkit.plugin.Plugin;
import standin.StandInServer;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    public final List<String> messages = new ArrayList<>(); // stand-in: what sendMessage got
    public final List<Object> packets = new ArrayList<>() { // stand-in: the packet wrappers sent to this player
        @Override public boolean add(Object packet) {
            StandInServer.show("[" + getName() + "] packet " + packet.getClass().getSimpleName());
            return super.add(packet);
        }
    };
    public final List<String> sounds = new ArrayList<>(); // stand-in: the sounds played to this player
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Set<Entity> hidden = new HashSet<>();
    private boolean op, gliding;
    private int foodLevel = 20;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, Location location) {
        super(name, EntityType.PLAYER, location);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOnline() { return StandInServer.players.contains(this); }
    public boolean isOp() { return op; }
    public void setOp(boolean value) { op = value; }
    public void addAttachment(Plugin plugin, String name, boolean value) { permissions.put(name, value); }
    /**
     * An unset name falls back to op status, while Bukkit first uses a registered permission's own
     * default.
     */
    public boolean hasPermission(String name) { return permissions.getOrDefault(name, op); }
    public boolean isPermissionSet(String name) { return permissions.containsKey(name); }
    public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    /**
     * Always 0 here, while Bukkit reports the player's measured latency.
     */
    public int getPing() { return 0; }
    public boolean isGliding() { return gliding; }
    public void setGliding(boolean gliding) { this.gliding = gliding; }

    public void sendMessage(String message) {
        messages.add(message);
        StandInServer.show("[" + getName() + "] " + StandInServer.ansi(message));
    }

    public void chat(String message) {
        // Runs the command without firing PlayerCommandPreprocessEvent, which Bukkit fires for a
        // slash line.
        if (message.startsWith("/")) {
            performCommand(message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, this, message, new LinkedHashSet<>(Bukkit.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), getName(), event.getMessage());
        event.getRecipients().forEach(p -> p.sendMessage(line));
        Bukkit.getConsoleSender().sendMessage(line);
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        sounds.add(sound);
        StandInServer.show("[" + getName() + "] sound " + sound);
    }

    public void hideEntity(Plugin plugin, Entity entity) {
        if (!plugin.isEnabled()) throw new IllegalArgumentException("Plugin (" + plugin.getName() + ") cannot be disabled");
        if (entity != this && hidden.add(entity))
            PacketEvents.getAPI().getPlayerManager().sendPacket(this, new WrapperPlayServerDestroyEntities(entity.getEntityId()));
    }

    public void showEntity(Plugin plugin, Entity entity) {
        if (hidden.remove(entity)) PacketEvents.getAPI().getPlayerManager().sendPacket(this,
            new WrapperPlayServerSpawnEntity(entity.getEntityId(), EntityTypes.getByName("minecraft:" + entity.getType().name().toLowerCase())));
    }

    @Override public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        closeInventory();
        return super.teleport(event.getTo());
    }
}
