// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public class IronGolem extends Mob {
    public IronGolem(Location location) { super(EntityType.IRON_GOLEM, location); }
}
