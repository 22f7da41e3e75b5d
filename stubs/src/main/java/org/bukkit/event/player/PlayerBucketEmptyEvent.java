// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Lacks the result item stack and hand that Bukkit's event has.
 */
public class PlayerBucketEmptyEvent extends PlayerEvent implements Cancellable {
    private final Block blockClicked;
    private final BlockFace blockFace;
    private final Material bucket;
    public PlayerBucketEmptyEvent(Player who, Block blockClicked, BlockFace blockFace, Material bucket) {
        super(who); this.blockClicked = blockClicked; this.blockFace = blockFace; this.bucket = bucket;
    }
    public Block getBlockClicked() { return blockClicked; }
    public BlockFace getBlockFace() { return blockFace; }
    public Material getBucket() { return bucket; }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
