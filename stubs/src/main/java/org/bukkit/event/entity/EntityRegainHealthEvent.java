// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityRegainHealthEvent extends EntityEvent implements Cancellable {
    private final double amount;
    /**
     * The amount is fixed and there is no reason, while Bukkit's event also has setAmount and
     * getRegainReason.
     */
    public EntityRegainHealthEvent(Entity entity, double amount) { super(entity); this.amount = amount; }
    public double getAmount() { return amount; }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
