// Stand-in for the Bukkit API. Empty slots (and air) are null.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Entries past the inventory size are dropped here, while Bukkit throws IllegalArgumentException
 * for an array longer than the inventory.
 */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) { this.holder = holder; items = new ItemStack[size]; this.title = title; }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item == null || item.getType() == Material.AIR ? null : item; }
    public ItemStack[] getContents() { return items.clone(); }
    public void setContents(ItemStack[] contents) { for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null); }
}
