// Stand-in for the Bukkit API. getPlayer(name): exact, else the shortest name it starts.
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import standin.StandInServer;

public final class Bukkit {
    private Bukkit() {}

    public static Player getPlayerExact(String name) {
        return StandInServer.players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        return exact != null ? exact : StandInServer.players.stream().filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase()))
            .min(Comparator.comparingInt(p -> p.getName().length())).orElse(null);
    }

    public static Player getPlayer(UUID id) { return StandInServer.players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }
    public static Collection<? extends Player> getOnlinePlayers() { return List.copyOf(StandInServer.players); }
    public static PluginManager getPluginManager() { return StandInServer.pluginManager; }
    public static BukkitScheduler getScheduler() { return StandInServer.scheduler; }
    public static boolean isPrimaryThread() { return Thread.currentThread() == StandInServer.mainThread; }
    public static ConsoleCommandSender getConsoleSender() { return StandInServer.console; }
    public static List<World> getWorlds() { return List.of(StandInServer.world); }
    /**
     * Only the exact name "world" resolves here, while Bukkit looks up any loaded world by its
     * name.
     */
    public static World getWorld(String name) { return name.equals("world") ? StandInServer.world : null; }
    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(owner, size, title); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = StandInServer.commands.get(parts[0].toLowerCase());
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(sender, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
        return command != null;
    }

    public static List<Entity> selectEntities(CommandSender sender, String selector) {
        List<Entity> all = new ArrayList<>(StandInServer.players);
        Entity self = sender instanceof Entity e ? e : null;
        return switch (selector) {
            case "@a" -> all;
            case "@r" -> all.isEmpty() ? all : List.of(all.get(new Random().nextInt(all.size())));
            case "@s" -> self == null ? List.of() : List.of(self);
            case "@p" -> self == null ? all.subList(0, Math.min(1, all.size())) : all.stream().filter(p -> p.getWorld() == self.getWorld())
                .min(Comparator.comparingDouble(p -> p.getLocation().distanceSquared(self.getLocation()))).map(List::of).orElse(List.of());
            default -> throw new IllegalArgumentException("Unknown selector " + selector);
        };
    }
}
