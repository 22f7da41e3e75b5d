// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

public enum ClickType {
    /**
     * Only four of Bukkit's click types.
     */
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT;
    public boolean isShiftClick() { return this == SHIFT_LEFT || this == SHIFT_RIGHT; }
}
