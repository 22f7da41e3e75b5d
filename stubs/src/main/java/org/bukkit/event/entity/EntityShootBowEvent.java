// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Cancellable;

/**
 * Only shooter and projectile; Bukkit also gives bow, force and hand.
 */
public class EntityShootBowEvent extends EntityEvent implements Cancellable {
    private final Entity projectile;
    public EntityShootBowEvent(LivingEntity shooter, Entity projectile) { super(shooter); this.projectile = projectile; }
    @Override public LivingEntity getEntity() { return (LivingEntity) entity; }
    public Entity getProjectile() { return projectile; }
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
