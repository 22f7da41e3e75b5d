/*
 * Makes a targeted player's shots inaccurate by bending each projectile's velocity at launch. Bow
 * shots arrive through onEntityShootBow and other projectiles through onProjectileLaunch, and both
 * pass the projectile to drunkenVelocity. drunkenVelocity adds a random offset sized by the
 * projectile's speed, then scales the whole vector down. init and deinit only build the status
 * messages.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.bukkit.event.entity.EntityShootBowEvent
import org.bukkit.event.entity.ProjectileLaunchEvent
import org.bukkit.util.Vector

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.EntityShootBowSubscriber
import sn.inpr.ragebaitinator.listeners.ProjectileLaunchSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.shooterRb
import sn.inpr.ragebaitinator.utility.MathUtil

@CommandInfo(
    name = "erroneous",
    description = "That's some amazing accuracy you've got there!",
    category = CommandInfo.Category.COMBAT,
    icon = Material.BOW,
    removeOn = [CommandInfo.RemoveOn.LOGOUT]
)
class Erroneous : BaseToggleTroll(), EntityShootBowSubscriber, ProjectileLaunchSubscriber {
    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        return placeholdersOr("init", "%prefix% %c1%%player% %c2%is now an absolutely terrible shot", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%can now mysteriously hit their targets... fluke?", target)
    }

    fun drunkenVelocity(entity: Entity) {
        // The spread grows with squared speed, with a floor of 0.12 for slow projectiles. For
        // example, speed 3 gives 9 × 0.1 = 0.9, and speed 1 gives 0.1, which is raised to 0.12.
        val drunkFactor = ((entity.velocity.lengthSquared() * 0.1).coerceAtLeast(0.12))

        // Random variation
        val xVel = (MathUtil.random(0.0, drunkFactor) - (drunkFactor / (1.5 + Math.random())))
        // Each axis gets a value from MathUtil.random between 0 and the factor, minus the factor
        // divided by something in [1.5, 2.5). That subtracted part is between about 0.4 and 0.67
        // of the factor, so the offset can point either way.
        val yVel = (MathUtil.random(0.0, drunkFactor) - (drunkFactor / (1.5 + Math.random())))
        val zVel = (MathUtil.random(0.0, drunkFactor) - (drunkFactor / (1.5 + Math.random())))

        // After the offset, the vector is multiplied by a random value from 0.3 to 0.9, so the
        // shot loses speed as well as aim.
        entity.velocity = entity.velocity.add(Vector(xVel, yVel, zVel)).multiply(MathUtil.random(0.3, 0.9))
    }

    override fun onEntityShootBow(event: EntityShootBowEvent) {
        // Only bows fired by an entity that hasPlayer accepts are bent.
        if (!hasPlayer(event.entity)) return
        drunkenVelocity(event.projectile)
    }

    /**
     * Covers thrown projectiles, whose shooter is resolved to an RbPlayer. It returns early when
     * the shooter is not a player, and for arrows, which onEntityShootBow has already bent.
     */
    override fun onProjectileLaunch(event: ProjectileLaunchEvent) {
        if (event.entity.type == EntityType.ARROW || event.entity.type == EntityType.SPECTRAL_ARROW) return
        val rbShooter = event.entity.shooterRb ?: return
        if (!hasPlayer(rbShooter)) return
        drunkenVelocity(event.entity)
    }
}
