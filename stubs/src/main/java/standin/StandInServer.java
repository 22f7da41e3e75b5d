// Stand-in for the Minecraft server: plays the host's part for one plugin (players, console, ticks), no more.
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer {
    public static final World world = new World("world");
    public static final List<Player> players = new CopyOnWriteArrayList<>();
    public static final List<Entity> entities = new CopyOnWriteArrayList<>();
    public static final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    public static final PluginManager pluginManager = new PluginManager();
    public static final BukkitScheduler scheduler = new BukkitScheduler();
    public static final ConsoleCommandSender console = new ConsoleCommandSender();
    public static PluginDescriptionFile description;
    public static File dataFolder;
    public static JavaPlugin plugin;
    public static Thread mainThread;
    private static boolean verbose;

    private StandInServer() {}

    // A null data folder means plugins/<name> under the working directory.
    public static JavaPlugin load(ClassLoader loader, File dataFolder) throws Exception {
        mainThread = Thread.currentThread();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        for (String name : description.getDepend())
            if (!pluginManager.isPluginEnabled(name)) throw new IllegalStateException("Missing dependency " + name);
        StandInServer.dataFolder = dataFolder != null ? dataFolder : new File("plugins", description.getName());
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.onLoad();
        commands.clear();
        for (String name : description.getCommands().keySet()) commands.put(name.toLowerCase(), new PluginCommand(name, plugin));
        // An exception from onEnable leaves load and, under main, ends the program, while a server
        // logs it and goes on.
        plugin.setEnabled(true);
        return plugin;
    }

    public static Player join(String name) {
        // Every player appears at this fixed point, while a server uses the saved position or the
        // world spawn.
        Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
        players.add(player);
        entities.add(player);
        // Only the join event fires here, while a server fires the pre-login and login events
        // first.
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public static void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
        entities.remove(player);
    }

    public static void tick(int n) {
        mainThread = Thread.currentThread();
        for (int i = 0; i < n; i++) scheduler.tick();
    }

    public static void console(String commandLine) { Bukkit.dispatchCommand(console, commandLine); }

    public static void disable() {
        if (plugin == null || !plugin.isEnabled()) return;
        plugin.setEnabled(false);
        scheduler.cancelTasks(plugin);
        commands.clear();
    }

    public static void show(String line) { if (verbose) System.out.println(line); }

    public static String strip(String text) { return text.replaceAll("(?i)§[0-9a-fk-orx]", ""); }

    private static final String CODES = "0123456789abcdefklmnor";
    private static final String[] SGR = {"30", "34", "32", "36", "31", "35", "33", "37", "90", "94", "92", "96", "91", "95", "93", "97", "8", "1", "9", "4", "3", "0"};

    // As a server's console does: § colours (and §x§r§r§g§g§b§b) shown as ANSI.
    public static String ansi(String text) {
        text = java.util.regex.Pattern.compile("§x((?:§\\p{XDigit}){6})").matcher(text).replaceAll(m -> {
            int rgb = Integer.parseInt(m.group(1).replace("§", ""), 16);
            return "\u001b[38;2;" + (rgb >> 16) + ";" + (rgb >> 8 & 255) + ";" + (rgb & 255) + "m";
        });
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            int code = text.charAt(i) == '§' && i + 1 < text.length() ? CODES.indexOf(Character.toLowerCase(text.charAt(i + 1))) : -1;
            if (code < 0) out.append(text.charAt(i));
            else {
                out.append("\u001b[").append(SGR[code]).append('m');
                i++;
            }
        }
        return out.append("\u001b[0m").toString();
    }

    // The title, then each non-empty slot but the gray frame panes.
    public static void showView(InventoryView view) {
        show("[" + view.getPlayer().getName() + "] opens " + strip(String.valueOf(view.getTitle())));
        Inventory top = view.getTopInventory();
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            ItemMeta meta = item == null ? null : item.getItemMeta();
            if (item != null && item.getType() != Material.GRAY_STAINED_GLASS_PANE)
                show("  " + slot + ": " + strip(meta == null || meta.getDisplayName().isEmpty() ? item.getType().name() : meta.getDisplayName()));
        }
    }

    // args: the plugin jar [data folder]; then console lines until stop, each followed by one tick.
    public static void main(String[] args) throws Exception {
        verbose = true;
        URL jar = new File(args[0]).toURI().toURL();
        load(new URLClassLoader(new URL[] {jar}, StandInServer.class.getClassLoader()), args.length > 1 ? new File(args[1]) : null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); tick(1)) {
            try {
                run(line.trim());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("? " + e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        disable();
    }

    private static void run(String line) {
        String[] a = line.split(" +");
        if (a[0].endsWith(":") && a.length > 1) {
            player(a[0].substring(0, a[0].length() - 1)).chat(line.substring(a[0].length()).trim());
            return;
        }
        switch (a[0]) {
            case "" -> { }
            case "join" -> join(a[1]).setOp(a.length > 2 && a[2].equals("op"));
            case "quit" -> quit(player(a[1]));
            case "op" -> player(a[1]).setOp(true);
            case "perm" -> player(a[1]).addAttachment(plugin, a[2], a.length < 4 || Boolean.parseBoolean(a[3]));
            // Only the event is fired, so no slot changes whatever the handlers do, while on a
            // server an uncancelled click also moves the item.
            case "click" -> pluginManager.callEvent(new InventoryClickEvent(player(a[1]).getOpenInventory(), Integer.parseInt(a[2]),
                a.length > 3 && a[3].equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT));
            case "close" -> player(a[1]).closeInventory();
            case "spawn" -> {
                Location at = a.length > 3 ? player(a[3]).getLocation().add(2, 0, 0) : new Location(world, 0.5, 64, 0.5);
                Entity entity = world.spawnEntity(at, EntityType.valueOf(a[1].toUpperCase()));
                System.out.println("Spawned " + entity.getType() + " #" + entity.getEntityId());
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            default -> console(line);
        }
    }

    private static Player player(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("No player " + name);
        return player;
    }
}
