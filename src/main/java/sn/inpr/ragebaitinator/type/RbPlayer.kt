/*
 * Stores a player as just a UUID in an inline value class, so two RbPlayer values for the same
 * player are equal and work as set entries or map keys without keeping a Player object alive. Each
 * member resolves the live Player from Bukkit when read, and most go through the private online
 * getter, which throws a NullPointerException when the player has left. The top-level helpers
 * convert Bukkit players, entities, projectile shooters and a world's players to RbPlayer, and
 * send a packet to a list of them.
 */
package sn.inpr.ragebaitinator.type

import java.util.UUID

import com.github.retrooper.packetevents.PacketEvents
import com.github.retrooper.packetevents.wrapper.PacketWrapper
import org.bukkit.Bukkit
import org.bukkit.GameMode
import org.bukkit.Location
import org.bukkit.World
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.entity.Projectile
import org.bukkit.inventory.ItemStack

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.command.def.BaseCommand
import sn.inpr.ragebaitinator.utility.LocationUtil

/**
 * A player by UUID, so trolls can hold on to them across logouts. Every member but [bukkit],
 * [isOnline], [isImmune] and [sendPacket] expects the player online.
 */
@JvmInline
value class RbPlayer(val uuid: UUID) {
    /**
     * Looked up on every read, so it is null once the player is offline and the new Player object
     * after a rejoin.
     */
    val bukkit: Player? get() = Bukkit.getPlayer(uuid)
    /**
     * The !! turns an offline player into a NullPointerException instead of letting a call
     * silently do nothing.
     */
    private val online: Player get() = bukkit!!

    val location: Location get() = online.location
    val world: World get() = online.world
    val health: Double get() = online.health
    val foodLevel: Int get() = online.foodLevel
    val gameMode: GameMode get() = online.gameMode
    val entityId: Int get() = online.entityId
    val itemInOffHand: ItemStack get() = online.inventory.itemInOffHand
    @Suppress("DEPRECATION")
    val isOnGround: Boolean get() = online.isOnGround
    var fireTicks: Int
        get() = online.fireTicks
        set(value) { online.fireTicks = value }
    var fallDistance: Float
        get() = online.fallDistance
        set(value) { online.fallDistance = value }

    fun playSound(location: Location, sound: String, volume: Float, pitch: Float) =
        online.playSound(location, sound, volume, pitch)

    fun teleport(location: Location) = online.teleport(location)

    /**
     * Velocity is read before the teleport and written back after it, so the player keeps the same
     * direction and speed at the new location.
     */
    fun teleportRetainVelocity(location: Location) {
        val velocity = online.velocity
        online.teleport(location)
        online.velocity = velocity
    }

    /**
     * The radius is a half-extent on each axis, so this searches a box, not a sphere: radius 5.0
     * covers 10 blocks across in each direction; Bukkit leaves the player out of the result.
     */
    fun nearbyEntities(radius: Double): List<Entity> = online.getNearbyEntities(radius, radius, radius)
    /**
     * The server refuses a disabled plugin, so while the plugin is being disabled nothing is hidden.
     */
    fun hideEntity(entity: Entity) {
        if (Main.plugin.isEnabled) online.hideEntity(Main.plugin, entity)
    }
    fun showEntity(entity: Entity) = online.showEntity(Main.plugin, entity)
    /**
     * == true makes a null lookup count as offline rather than throwing.
     */
    fun isOnline() = bukkit?.isOnline == true

    /**
     * Only an explicitly given `ragebaitinator.immune.<name>` counts, so an op is not immune to
     * everything.
     */
    fun isImmune(command: BaseCommand): Boolean {
        val permission = "ragebaitinator.immune.${command.info.name}"
        // isPermissionSet is false for a permission held only through op or a default, so both
        // checks together need the node set and true on the player; a command named anorexia
        // checks ragebaitinator.immune.anorexia, a node set to false fails hasPermission, and an
        // offline player gives false.
        return bukkit?.let { it.isPermissionSet(permission) && it.hasPermission(permission) } ?: false
    }

    /**
     * Compares against LocationUtil.downHeightLimit plus threshold: with a limit of -64 and a
     * threshold of 10, any y below -54 counts as in the void.
     */
    fun isInVoid(threshold: Double) = location.y < LocationUtil.downHeightLimit + threshold

    fun sendPacket(vararg packets: PacketWrapper<*>) {
        // An offline player gets nothing and no error; packets go one by one through PacketEvents
        // in the order given.
        val player = bukkit ?: return
        packets.forEach { PacketEvents.getAPI().playerManager.sendPacket(player, it) }
    }
}

fun getRb(player: Player) = RbPlayer(player.uniqueId)
/**
 * getRb(Player) and this getter would both compile to a static getRb(Player) method, so JvmName
 * renames the getter to rbOf to avoid the clash.
 */
val Player.rb @JvmName("rbOf") get() = getRb(this)
/**
 * Entities that are not players give null.
 */
fun Entity.getAsRb(): RbPlayer? = (this as? Player)?.rb
/**
 * A shooter that is not a player, such as a dispenser or a mob, gives null.
 */
val Projectile.shooterRb: RbPlayer? get() = (shooter as? Player)?.rb
fun getRbPlayers(world: World) = world.players.map { it.rb }
/**
 * Offline players in the list are skipped by RbPlayer.sendPacket.
 */
fun List<RbPlayer>.sendPacket(packet: PacketWrapper<*>) = forEach { it.sendPacket(packet) }
