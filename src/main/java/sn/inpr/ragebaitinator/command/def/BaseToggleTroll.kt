/*
 * process toggles each target: one who has the troll gets deinit and is then removed, and one who
 * does not is added and initialised if they pass the checks. The player is added before init runs,
 * so init can set tasks, fields and flags for them. removePlayer tears down in a fixed order:
 * membership, then task, then the subclass hook, then fields and flags, then a refresh of the open
 * menus. Each player has one task slot, and setting a new task cancels the one it replaces.
 */
package sn.inpr.ragebaitinator.command.def

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.event.Cancellable
import org.bukkit.scheduler.BukkitTask

import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.command.CommandManager
import sn.inpr.ragebaitinator.gui.GuiHandler
import sn.inpr.ragebaitinator.gui.TrollToggleSubscriber
import sn.inpr.ragebaitinator.type.Placeholders
import sn.inpr.ragebaitinator.type.RbPlayer
import sn.inpr.ragebaitinator.type.rb
import sn.inpr.ragebaitinator.utility.Chat
import sn.inpr.ragebaitinator.utility.Tasks

/**
 * A troll that stays on a player until it is run on them again, or they are removed. Per player it
 * keeps one task, fields and flags, all dropped on removal. Packet listeners may read them off the
 * main thread, hence the concurrent maps.
 */
abstract class BaseToggleTroll : BaseTroll() {
    /**
     * Decides hasPlayer; a player is added before init and is the first thing dropped on removal.
     */
    val players: MutableSet<UUID> = ConcurrentHashMap.newKeySet()
    /**
     * At most one task per player; putTask cancels any task it replaces.
     */
    private val tasks = ConcurrentHashMap<UUID, BukkitTask>()
    /**
     * Free-form values per player, with the inner map created on the first setField.
     */
    private val fields = ConcurrentHashMap<UUID, MutableMap<String, Any>>()
    /**
     * Named markers per player, with the inner set created on the first addFlag.
     */
    private val flags = ConcurrentHashMap<UUID, MutableSet<String>>()

    /**
     * The message for turning the troll off; it runs before removal, so the task, fields and flags
     * are still there. Null sends nothing.
     */
    open fun deinit(sender: CommandSender, target: RbPlayer): Placeholders? = null

    /**
     * Runs after the player is no longer counted as trolled and their task is cancelled, while
     * their fields can still be read.
     */
    open fun onRemovePlayer(player: RbPlayer, reason: RemoveReason) {}

    /**
     * Turns the troll off for players who have it, and on for the others that pass immunity,
     * conditions and [CommandInfo.incompatible].
     */
    override fun process(sender: CommandSender, command: Command, label: String, args: Args) {
        // Null when the argument named no online player or held an invalid selector.
        val targets = args.getOrNull(targetParam) ?: return Chat.send(sender, placeholders(Main.language.playerNotFound))
        // canUseMultiTarget comes from BaseTroll; when it is false, a selector or comma list
        // matching two or more players is refused as a whole.
        if (!canUseMultiTarget && targets.size > 1) {
            return Chat.send(sender, Placeholders(Main.language.multiplePlayers))
        }
        for (target in targets) {
            val message = when {
                // A player who already has the troll gets it turned off here, whatever pass and
                // compatible would say.
                hasPlayer(target) -> deinit(sender, target).also { removePlayer(target, RemoveReason.TOGGLED) }
                // compatible runs, and may send its own message, only after pass succeeds.
                pass(sender, target) && compatible(sender, target) -> enable(sender, target, args)
                else -> continue
            }
            if (message != null) Chat.send(sender, target, message)
        }
    }

    private fun compatible(sender: CommandSender, target: RbPlayer): Boolean {
        // Example: if info.incompatible holds `x` and the target has the toggle troll named `x`,
        // enabling stops here and names `x` in the message.
        val other = CommandManager.toggleTrolls
            .firstOrNull { it.info.name in info.incompatible && it.hasPlayer(target) } ?: return true
        placeholdersOr("incompatible", "%prefix% &c%player% already has %troll%, which does not go with %command%", target)
            .put("troll", other.info.name)
            .put("command", info.name)
            .also { Chat.send(sender, target, it) }
        return false
    }

    /**
     * A failed init ([errPlaceholdersOr]) takes the player off again.
     */
    private fun enable(sender: CommandSender, target: RbPlayer, args: Args): Placeholders? {
        // Added before init, so init's setField and task calls and any hasPlayer check already see
        // the player as trolled.
        players += target.uuid
        // failed belongs to the instance and is shared by all targets, so it is reset here so that
        // an earlier target's failure cannot remove this one.
        failed = false
        val message = init(sender, target, args)
        // On failure removePlayer refreshes the menus itself, so the menus are told once either
        // way.
        if (failed) removePlayer(target, RemoveReason.TOGGLED) else toggled()
        return message
    }

    /**
     * @return whether the player had this troll
     */
    fun removePlayer(player: RbPlayer, reason: RemoveReason = RemoveReason.TRIGGERED): Boolean {
        // Returns early for a player who does not have the troll, so a repeated removal does
        // nothing and onRemovePlayer runs once per stint.
        if (!players.remove(player.uuid)) return false
        removeTask(player.uuid)
        onRemovePlayer(player, reason)
        // Fields and flags are dropped only after the hook, which may still read them.
        fields.remove(player.uuid)
        flags.remove(player.uuid)
        // A disabled plugin may not schedule the menus' refresh, and its menus are closed anyway.
        if (reason != RemoveReason.DISABLED) toggled()
        return true
    }

    /**
     * Iterates over a copy, since removePlayer changes players during the loop.
     */
    fun clearPlayers() = players.toList().forEach { removePlayer(RbPlayer(it), RemoveReason.DISABLED) }

    /**
     * Only open menus that implement TrollToggleSubscriber are told.
     */
    private fun toggled() = GuiHandler.menus.filterIsInstance<TrollToggleSubscriber>().forEach { it.onTrollToggle() }

    fun hasPlayer(player: RbPlayer) = player.uuid in players
    fun hasPlayer(entity: Entity) = entity is Player && hasPlayer(entity.rb)
    fun hasPlayer(uuid: UUID) = uuid in players

    /**
     * Each player runs at most one task from this troll at a time.
     */
    private fun putTask(uuid: UUID, task: BukkitTask) = tasks.put(uuid, task)?.cancel()
    fun setTask(uuid: UUID, task: Runnable, delay: Long) = putTask(uuid, Tasks.runTaskLater(task, delay))
    fun setTaskTimer(player: RbPlayer, task: Runnable, delay: Long, period: Long) =
        putTask(player.uuid, Tasks.runTaskTimer(task, delay, period))
    fun setTaskRandomTimer(player: RbPlayer, task: Runnable, delay: Long, minTicks: Long, maxTicks: Long) =
        putTask(player.uuid, Tasks.runTaskRandomTimer(task, delay, minTicks, maxTicks))
    fun removeTask(uuid: UUID) = tasks.remove(uuid)?.cancel()

    fun setField(player: RbPlayer, key: String, value: Any) {
        // The inner maps are concurrent too, since listeners may read them off the main thread.
        fields.getOrPut(player.uuid) { ConcurrentHashMap() }[key] = value
    }
    fun rawField(player: RbPlayer, key: String): Any? = fields[player.uuid]?.get(key)
    fun rawTakeField(player: RbPlayer, key: String): Any? = fields[player.uuid]?.remove(key)
    fun hasField(player: Player, key: String) = rawField(player.rb, key) != null
    /**
     * Cast with as?, so a missing key and a value of another type both read as null.
     */
    inline fun <reified T> field(player: RbPlayer, key: String) = rawField(player, key) as? T

    fun addFlag(uuid: UUID, flag: String) {
        flags.getOrPut(uuid) { ConcurrentHashMap.newKeySet() } += flag
    }
    /**
     * False when the player had no such flag or no flags at all.
     */
    fun removeFlag(uuid: UUID, flag: String) = flags[uuid]?.remove(flag) ?: false
    fun hasFlag(player: RbPlayer, flag: String) = flags[player.uuid]?.contains(flag) ?: false

    /**
     * Adds each name whose Boolean is true.
     */
    fun addFlagsIf(player: RbPlayer, vararg flags: Pair<Boolean, String>) =
        flags.filter { it.first }.forEach { addFlag(player.uuid, it.second) }

    /**
     * These RbPlayer receivers let subclass code write player.setField(...). JvmName keeps their
     * JVM signatures apart from the member forms, which take the same parameters.
     */
    @JvmName("rbSetField")
    fun RbPlayer.setField(key: String, value: Any) = setField(this, key, value)
    @JvmName("rbField")
    inline fun <reified T> RbPlayer.field(key: String) = field<T>(this, key)
    @JvmName("rbHasFlag")
    fun RbPlayer.hasFlag(flag: String) = hasFlag(this, flag)
    @JvmName("rbAddFlagsIf")
    fun RbPlayer.addFlagsIf(vararg flags: Pair<Boolean, String>) = addFlagsIf(this, *flags)
    @JvmName("rbSetTaskTimer")
    fun RbPlayer.setTaskTimer(task: Runnable, delay: Long, period: Long) = setTaskTimer(this, task, delay, period)
    @JvmName("rbSetTaskRandomTimer")
    fun RbPlayer.setTaskRandomTimer(task: Runnable, delay: Long, minTicks: Long, maxTicks: Long) =
        setTaskRandomTimer(this, task, delay, minTicks, maxTicks)

    /**
     * Only ever sets cancelled and never clears it, so an event that was already cancelled stays
     * cancelled.
     */
    fun cancelIf(event: Cancellable, c: Boolean) {
        if (c) event.isCancelled = true
    }
    @JvmName("cancelThisIf")
    fun Cancellable.cancelIf(c: Boolean) = cancelIf(this, c)
    /**
     * then runs only when this call cancels the event.
     */
    fun cancelIfAndThen(event: Cancellable, c: Boolean, then: () -> Unit) {
        if (c) {
            event.isCancelled = true
            then()
        }
    }
}
