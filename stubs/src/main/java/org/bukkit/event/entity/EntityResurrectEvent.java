// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class EntityResurrectEvent extends EntityEvent implements Cancellable {
    public EntityResurrectEvent(LivingEntity what) { super(what); }
    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    /**
     * Starts uncancelled; Bukkit fires it cancelled without a totem.
     */
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
