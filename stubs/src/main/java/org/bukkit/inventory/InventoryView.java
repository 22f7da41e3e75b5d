// Stand-in for the Bukkit API. A new title re-sends the window.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import standin.StandInServer;

public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private String title;

    public InventoryView(HumanEntity player, Inventory top) { this.player = player; this.top = top; title = top.title; }

    public HumanEntity getPlayer() { return player; }
    public Inventory getTopInventory() { return top; }
    public PlayerInventory getBottomInventory() { return player.getInventory(); }
    public String getTitle() { return title; }

    public void setTitle(String title) {
        this.title = title;
        if (player.getOpenInventory() == this) StandInServer.showView(this);
    }
}
