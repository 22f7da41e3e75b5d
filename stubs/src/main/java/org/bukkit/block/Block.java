// Stand-in for the Bukkit API. Grass at y 63 on stone down to -64, air elsewhere, unless set; sky light 15 or 0.
package org.bukkit.block;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.*;

public class Block {
    private static final Map<List<Object>, Material> SET = new ConcurrentHashMap<>();
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Block getRelative(BlockFace face) { return new Block(world, x + face.getModX(), y + face.getModY(), z + face.getModZ()); }
    /**
     * Only records the type in a shared map with no physics update, unlike Bukkit, whose setType
     * applies physics by default.
     */
    public void setType(Material type) { SET.put(List.of(world, x, y, z), type); }
    public boolean isEmpty() { return getType() == Material.AIR; }

    public Material getType() {
        Material set = SET.get(List.of(world, x, y, z));
        return set != null ? set : y == 63 ? Material.GRASS_BLOCK : y >= -64 && y < 63 ? Material.STONE : Material.AIR;
    }

    public byte getLightFromSky() {
        for (int above = Math.max(y + 1, -64); above <= 319; above++) if (!world.getBlockAt(x, above, z).isEmpty()) return 0;
        return 15;
    }
}
