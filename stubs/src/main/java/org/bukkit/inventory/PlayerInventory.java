// Stand-in for the Bukkit API. Slots: 0-8 hotbar, 9-35 storage, 36-39 armour, 40 off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory(HumanEntity owner) { super(owner, 41, "Inventory"); }

    public ItemStack getItemInMainHand() { return orAir(getItem(held)); }
    public void setItemInMainHand(ItemStack item) { setItem(held, item); }
    public ItemStack getItemInOffHand() { return orAir(getItem(40)); }
    public void setItemInOffHand(ItemStack item) { setItem(40, item); }
    public int getHeldItemSlot() { return held; }
    /**
     * Any slot is accepted here, while Bukkit throws IllegalArgumentException for a slot outside
     * 0-8.
     */
    public void setHeldItemSlot(int slot) { held = slot; }
    private static ItemStack orAir(ItemStack item) { return item != null ? item : new ItemStack(Material.AIR); }
}
