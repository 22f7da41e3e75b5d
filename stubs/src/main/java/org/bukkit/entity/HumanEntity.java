// Stand-in for the Bukkit API. With nothing else open, its view shows a small crafting inventory it holds.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;
import standin.StandInServer;

public class HumanEntity extends LivingEntity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView crafting = new InventoryView(this, new Inventory(this, 5, "Crafting"));
    private InventoryView view = crafting;

    public HumanEntity(String name, EntityType type, Location location) { super(type, location); this.name = name; }

    public String getName() { return name; }
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return view; }

    /**
     * No InventoryOpenEvent is fired, so this always opens, while in Bukkit that event fires and
     * can cancel the opening.
     */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        StandInServer.showView(view = new InventoryView(this, inventory));
        return view;
    }

    public void closeInventory() {
        if (view == crafting) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view = crafting;
    }
}
