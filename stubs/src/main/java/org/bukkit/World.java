// Stand-in for the Bukkit API. A flat world; an explosion that breaks blocks clears all within power.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;
import standin.StandInServer;

public class World {
    public enum Environment { NORMAL, NETHER, THE_END }

    public final List<Location> explosions = new ArrayList<>(); // stand-in: where createExplosion went off
    private final String name;
    private long time = 6000;
    private boolean storm, thundering;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    /**
     * Always NORMAL here, unlike Bukkit, where each world keeps the environment it was created
     * with.
     */
    public Environment getEnvironment() { return Environment.NORMAL; }
    public List<Player> getPlayers() { return StandInServer.players.stream().filter(p -> p.getWorld() == this).toList(); }
    public List<Entity> getEntities() { return StandInServer.entities.stream().filter(e -> e.getWorld() == this).toList(); }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    /**
     * Every chunk counts as loaded here, while a server reports only chunks held in memory.
     */
    public boolean isChunkLoaded(int x, int z) { return true; }
    public Chunk getChunkAt(int x, int z) { return new Chunk(this, x, z); }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean hasStorm() { return storm; }
    public void setStorm(boolean storm) { this.storm = storm; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case PLAYER -> throw new IllegalArgumentException("Cannot spawn a player");
            case IRON_GOLEM -> new IronGolem(location);
            case ARMOR_STAND -> new ArmorStand(location);
            case ARROW, SPECTRAL_ARROW, SNOWBALL -> new Projectile(type, location);
            case ITEM -> new Item(location, new ItemStack(Material.DIRT));
            default -> new Mob(type, location);
        };
        StandInServer.entities.add(entity);
        return entity;
    }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = 319; y > -64; y--) if (!getBlockAt(x, y, z).isEmpty()) return y;
        return -64;
    }

    /**
     * Records the spot and, when breakBlocks is set, clears every block within power of the
     * floored centre; unlike Bukkit, it harms no entity, lights no fire and always returns true.
     */
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        explosions.add(new Location(this, x, y, z));
        int r = (int) power;
        for (int dx = -r; breakBlocks && dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (dx * dx + dy * dy + dz * dz <= power * power) getBlockAt((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz).setType(Material.AIR);
        return true;
    }
}
