// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class EntityToggleGlideEvent extends EntityEvent implements Cancellable {
    private final boolean gliding;
    public EntityToggleGlideEvent(LivingEntity who, boolean isGliding) { super(who); gliding = isGliding; }
    public boolean isGliding() { return gliding; }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
