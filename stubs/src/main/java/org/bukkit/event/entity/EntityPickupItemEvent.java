// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;

/**
 * No getRemaining count, unlike Bukkit.
 */
public class EntityPickupItemEvent extends EntityEvent implements Cancellable {
    private final Item item;
    public EntityPickupItemEvent(LivingEntity entity, Item item) { super(entity); this.item = item; }
    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public Item getItem() { return item; }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
