/*
 * Geometry and world helpers for Bukkit locations: yaw-relative offsets built on MathUtil's
 * degree-based sine and cosine, chunk and block snapping, a sky light estimate from world time and
 * weather, a downward block scan, chunk-bounded entity searches, and sets of block coordinates
 * forming cylinders and spheres. The two height limits are read once, when the object is first
 * used, from the PacketEvents server version. PacketEvents must therefore be initialised before
 * anything touches LocationUtil.
 */
package sn.inpr.ragebaitinator.utility

import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.manager.server.ServerVersion
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.block.Block
import org.bukkit.entity.Entity
import org.bukkit.util.Vector
import sn.inpr.ragebaitinator.type.RbPlayer
import kotlin.math.absoluteValue
import kotlin.math.floor

object LocationUtil{
    /**
     * Both bounds are fixed at object initialisation and are not re-read later.
     */
    val downHeightLimit = if(PacketEvents.getAPI().serverManager.version.isNewerThanOrEquals(ServerVersion.V_1_18)) -64 else 0
    val upHeightLimit = if(PacketEvents.getAPI().serverManager.version.isNewerThanOrEquals(ServerVersion.V_1_18)) 319 else 255

    /**
     * Gives a horizontal offset along the yaw turned by degrees, with Y always zero. For example,
     * yaw 0 gives (0, 0, distance), pointing toward +Z, and yaw 90 gives (-distance, 0, about 0).
     */
    private fun vectorRelativeYaw(baseYaw: Float, degrees: Int, distance: Double): Vector = Vector(-MathUtil.rsin(baseYaw.toDouble()+degrees) * distance, 0.0, MathUtil.rcos(baseYaw.toDouble()+degrees) * distance)

    fun vectorRelativeYaw(player: RbPlayer, degrees: Int, distance: Double): Vector = vectorRelativeYaw(player.location.yaw, degrees, distance)

    fun vectorRelativeYaw(entity: Entity, degrees: Int, distance: Double): Vector = vectorRelativeYaw(entity.location.yaw, degrees, distance)

    /**
     * Location.add only sums coordinates, so the result keeps the zero yaw and pitch that
     * Vector.toLocation produces.
     */
    fun locationRelativeYaw(player: RbPlayer, degrees: Int, distance: Double): Location = vectorRelativeYaw(player, degrees, distance).toLocation(player.world).add(player.location)

    fun locationRelativeYaw(entity: Entity, degrees: Int, distance: Double): Location = vectorRelativeYaw(entity, degrees, distance).toLocation(entity.world).add(entity.location)

    /**
     * Picks a uniform random angle in degrees and offsets by exactly radius on X and Z, so the
     * point lies on the circle's edge rather than inside it. The receiver is cloned, so it stays
     * unchanged.
     */
    fun Location.randomInHollowCylinder(radius: Double, yOffset: Double = 0.0): Location = MathUtil.random(0.0, 360.0).let { this.clone().add(MathUtil.rcos(it) * radius, yOffset, MathUtil.rsin(it) * radius) }

    /**
     * Shifting right by 4 floors to the chunk index, negatives included: blockX 17 gives 1 and
     * blockX -1 gives -1. Y stays a block coordinate.
     */
    fun chunkify(vector: Vector): Vector = Vector(vector.blockX shr 4, vector.blockY, vector.blockZ shr 4)

    fun chunkify(location: Location): Vector = chunkify(location.toVector())

    /**
     * Snaps to the block corner, or with pointFive to the block centre on all three axes. For
     * example, x 3.7 becomes 3.5, and x -0.2 becomes -0.5 because blockX floors to -1.
     */
    fun blockify(location: Location, pointFive: Boolean): Location = Location(location.world, location.blockX+if(pointFive) 0.5 else 0.0, location.blockY+if(pointFive) 0.5 else 0.0, location.blockZ+if(pointFive) 0.5 else 0.0, location.yaw, location.pitch)

    // Sky light level from the time of day, capped during storms and thunder
    fun getSkyDarkening(world: World): Int {
        val time = (world.time%24000).toInt()
        // At time 12855 the dusk term is (815*11+815)/1630 = 6, giving 9. At 13670 it reaches
        // 18745/1630 = 11, giving 4, which joins the night value.
        val clear = when (time) {
            in 0..12039 -> 15
            in 12040..13670 -> 15 - ((time-12040)*11+815) / (13670-12040)
            in 13671..22330 -> 4
            in 22331..23961 -> 4 + ((time-22331)*11+815) / (23961-22331)
            else -> 15
        }
        // Thunder is checked before storm, so it applies the lower cap of 10.
        return if (world.isThundering) kotlin.math.min(clear, 10) else if(world.hasStorm()) kotlin.math.min(clear, 12) else clear
    }

    fun getInternalSkyLight(block: Block): Int{
        val sky = block.lightFromSky.toInt()
        // Subtracts the block's missing sky light from the darkened maximum. At midday, sky light
        // 12 gives 15-3 = 12. At night, sky light 0 gives 4-15 = -11. Outside a NORMAL world the
        // result is 0.
        return if(block.world.environment == World.Environment.NORMAL) getSkyDarkening(block.world)-(15-sky) else 0
    }

    @Suppress("DEPRECATION")
    fun getHighestBlockBelow(location: Location): Location? {
        val world = location.world
        val x = location.blockX
        val z = location.blockZ

        // The scan only runs on a loaded chunk, so it never forces a load. It walks down from the
        // location's block Y to 0 and returns the corner of the first non-empty block, or null if
        // none is found.
        return if (world!!.isChunkLoaded(x shr 4, z shr 4)) {
            for (y in location.blockY downTo 0){
                if(!world.getBlockAt(x, y, z).isEmpty) {
                    return Location(world, x.toDouble(), y.toDouble(), z.toDouble())
                }
            }
            null
        } else {
            null
        }
    }

    /**
     * Gives the chunk index at the coordinate minus or plus radius. For example, x 10 with radius
     * 20 spans floor(-10/16) = -1 to floor(30/16) = 1.
     */
    private fun chunkRadiusMin(x: Double, radius: Double): Int = floor((x - radius) / 16.0).toInt()

    private fun chunkRadiusMax(x: Double, radius: Double): Int = floor((x + radius) / 16.0).toInt()

    /**
     * Visits each loaded chunk in the square that covers the radius, then keeps only entities
     * within the true sphere by squared distance. A location without a world yields an empty list.
     */
    fun getEntitiesWithinRadius(location: Location, radius: Double): List<Entity>{
        location.world ?: return listOf()
        val entities = arrayListOf<Entity>()

        for (x in chunkRadiusMin(location.x, radius)..chunkRadiusMax(location.x, radius)){
            for (z in chunkRadiusMin(location.z, radius)..chunkRadiusMax(location.z, radius)){
                if(location.world!!.isChunkLoaded(x, z)){
                    location.world!!.getChunkAt(x, z).entities.forEach {
                        if(it != null && it.location.distanceSquared(location) <= radius*radius)
                            entities.add(it)
                    }
                }
            }
        }

        return entities.toList()
    }

    fun createSafeExplosion(location: Location, power: Float) {
        // The two false flags turn off fire and block breaking. Nothing happens if the location
        // has no world.
        location.world?.createExplosion(location.x, location.y, location.z, power, false, false)
    }

    @Suppress("Unused")
    fun isFinite(vector: Vector): Boolean = vector.x.absoluteValue <= Double.MAX_VALUE && vector.y.absoluteValue <= Double.MAX_VALUE && vector.z.absoluteValue <= Double.MAX_VALUE

    private fun squaredDifference(x: Int, y: Int): Int = (x-y)*(x-y)

    /**
     * Keeps columns whose squared horizontal distance is strictly below radius squared and stacks
     * height blocks upward from the centre's Y. Radius 1.0 keeps only the centre column, because a
     * neighbour's distance of 1 is not below 1. A height of 0 or less yields an empty set.
     */
    fun cylinder(center: Vector, radius: Double, height: Int): Set<Vector>{
        val blocks = linkedSetOf<Vector>()
        for(x in (center.blockX-radius.toInt())..(center.blockX+radius.toInt()))
            for(z in (center.blockZ-radius.toInt())..(center.blockZ+radius.toInt()))
                for(y in center.blockY until (center.blockY+height))
                    if(squaredDifference(center.blockX, x)+squaredDifference(center.blockZ, z) < radius*radius) blocks.add(Vector(x, y, z))

        return blocks.toSet()
    }

    /**
     * Uses the same strict test in three dimensions. Radius 1.5 gives 19 blocks: the centre, the 6
     * face neighbours (distance 1) and the 12 edge neighbours (distance 2), but not the corners
     * (distance 3).
     */
    fun sphere(center: Vector, radius: Double): Set<Vector>{
        val blocks = linkedSetOf<Vector>()
        for(x in (center.blockX-radius.toInt())..(center.blockX+radius.toInt()))
            for(z in (center.blockZ-radius.toInt())..(center.blockZ+radius.toInt()))
                for(y in (center.blockY-radius.toInt())..(center.blockY+radius.toInt()))
                    if(squaredDifference(center.blockX, x)+squaredDifference(center.blockZ, z)+squaredDifference(center.blockY, y) < radius*radius) blocks.add(Vector(x, y, z))

        return blocks.toSet()
    }
}
