/*
 * Keeps a target player falling endlessly by teleporting them back to 20 blocks above the highest
 * nearby block whenever they drop too far, land or change world. init stores that start point in
 * the target's "location" field and starts a repeating task that checks the player's position
 * against it. onEntityDamage cancels fall damage for targeted players. If no start point can be
 * found, init returns an error message and starts no task.
 */
package sn.inpr.ragebaitinator.command.impl.toggletroll

import kotlin.math.max

import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.event.entity.EntityDamageEvent

import sn.inpr.ragebaitinator.command.def.Args
import sn.inpr.ragebaitinator.command.def.BaseToggleTroll
import sn.inpr.ragebaitinator.command.def.CommandInfo
import sn.inpr.ragebaitinator.listeners.EntityDamageSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer

@CommandInfo(
    name = "fall",
    description = "Makes a player fall indefinitely.",
    category = CommandInfo.Category.MOVEMENT,
    icon = Material.LEATHER_BOOTS,
    removeOn = [CommandInfo.RemoveOn.LOGOUT, CommandInfo.RemoveOn.DEATH]
)
class Fall : BaseToggleTroll(), EntityDamageSubscriber {
    /**
     * Samples the 3×3 block columns around the location and takes the tallest surface. For
     * example, if the columns range from 62 to 70, the result has y = 70. It keeps the original x,
     * z and facing, and returns null only when the location has no world.
     */
    fun getHighestLocation(location: Location): Location? {
        val world = location.world ?: return null
        // The loop always runs nine times, so this seed is always replaced.
        var highestY = Int.MIN_VALUE

        for (x in -1..1) {
            for (z in -1..1) {
                highestY = max(
                    highestY,
                    world.getHighestBlockYAt(location.blockX + x, location.blockZ + z)
                )
            }
        }

        return location.clone().apply { y = highestY.toDouble() }
    }

    override fun init(sender: CommandSender, target: RbPlayer, args: Args): Placeholders {
        getHighestLocation(target.location)?.let {
            // add changes the cloned location in place, so the stored point is 20 blocks above the
            // surface.
            target.setField("location", it.add(0.0, 20.0, 0.0))
        } ?: return placeholdersOr("noLocation", "&cCould not find a location")

        target.setTaskTimer(
            task@{
                // Without a stored point, the task does nothing on that run.
                val newLocation: Location = target.field<Location>("location") ?: return@task
                val currentLocation: Location = target.location

                // still falling in the same world, above the threshold and not on ground
                if (currentLocation.world == newLocation.world &&
                    currentLocation.y >= newLocation.y - 15 &&
                    !target.isOnGround
                ) return@task

                // reset location
                getHighestLocation(currentLocation)?.let {
                    // The reset uses the player's current column rather than the first one, and
                    // keeps the player's current view direction.
                    val destination = it.add(0.0, 20.0, 0.0).setDirection(currentLocation.direction)

                    // The field is updated before teleporting so that the next run measures the
                    // fall from the new point.
                    target.setField("location", destination)
                    target.teleportRetainVelocity(destination)
                }
            },
            0,
            1
        )


        return placeholdersOr("init", "%prefix% %c1%%player% %c2%is now falling forever", target)
    }

    override fun deinit(sender: CommandSender, target: RbPlayer): Placeholders {
        return placeholdersOr("deinit", "%prefix% %c1%%player% %c2%has been freed from the falling curse", target)
    }

    override fun onEntityDamage(event: EntityDamageEvent) {
        // Only fall damage to entities that hasPlayer accepts is cancelled; other damage passes
        // through.
        event.cancelIf(
            event.cause == EntityDamageEvent.DamageCause.FALL &&
                    hasPlayer(event.entity)
        )
    }
}
