/*
 * Keeps material and offset pairs relative to an anchor location, checks those spots for non-air
 * blocks, and hands the resolved blocks to Blocks.place under an owner; rollback passes that owner
 * to Blocks.release.
 */
package sn.inpr.ragebaitinator.type

import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.util.Vector
import sn.inpr.ragebaitinator.database.Blocks

class Structure {
    private val blocks: MutableList<Pair<Material, Vector>> = mutableListOf()
    fun add(material: Material, vector: Vector) = apply { blocks.add(Pair(material, vector)) }
    fun add(material: Material, x : Int, y : Int, z : Int) = apply { blocks.add(Pair(material, Vector(x, y, z))) }

    fun intersects(location: Location) = blocks.any {
        // The location is cloned first because Location.add changes the location it is called on.
        entry -> location.clone().add(entry.second).block.type != Material.AIR }

    fun build(owner: String, location: Location) {
        Blocks.place(
            owner,
            blocks.map { Pair(location.clone().add(it.second).block, it.first) }
        )
    }
    fun rollback(owner: String) { Blocks.release(owner) }
    /**
     * Offsets with y values 0, 2 and 1 give 2; an empty structure gives 0.
     */
    fun getHeight() = blocks.maxOfOrNull { it.second.y.toInt() } ?: 0
    fun getVectors() = blocks.map { it.second }
}
