// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;

/**
 * Only block and player; Bukkit also gives hand and item.
 */
public class BlockPlaceEvent extends Event implements Cancellable {
    private final Block block;
    private final Player player;
    public BlockPlaceEvent(Block placedBlock, Player thePlayer) { block = placedBlock; player = thePlayer; }
    public Block getBlock() { return block; }
    public Player getPlayer() { return player; }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
