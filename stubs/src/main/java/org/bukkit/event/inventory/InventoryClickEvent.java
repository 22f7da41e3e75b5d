// Stand-in for the Bukkit API. Raw slots: the top inventory, then the player storage (9-35) and hotbar (0-8).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final int rawSlot;
    private final ClickType click;
    /**
     * Bukkit has no such constructor; here the click defaults to LEFT and there is no slot type or
     * action.
     */
    public InventoryClickEvent(InventoryView view, int rawSlot) { this(view, rawSlot, ClickType.LEFT); }
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) { super(view); this.rawSlot = rawSlot; this.click = click; }
    public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }
    public boolean isShiftClick() { return click.isShiftClick(); }

    public int getSlot() {
        int top = transaction.getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top < 27 ? rawSlot - top + 9 : rawSlot - top - 27;
    }

    public Inventory getClickedInventory() {
        return rawSlot < 0 ? null : rawSlot < transaction.getTopInventory().getSize() ? transaction.getTopInventory() : transaction.getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(getSlot());
    }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
