/*
 * Runs a task over and over with a random gap: the first run comes after delay ticks, and each run
 * schedules the next one with MathUtil.random(minTicks, maxTicks). The BukkitTask queries are
 * answered by the task that is currently scheduled.
 */
package sn.inpr.ragebaitinator.type

import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin
import org.bukkit.scheduler.BukkitTask
import sn.inpr.ragebaitinator.utility.MathUtil

class TaskRandomTimer(
    private val plugin: Plugin,
    private val task: Runnable,
    private val minTicks: Long,
    private val maxTicks: Long,
    delay: Long
) : BukkitTask, Runnable {

    @Volatile
    private var bukkitTask: BukkitTask = Bukkit.getScheduler().runTaskLater(plugin, this, delay)
    private val lock = Any()
    @Volatile
    private var cancelled = false

    override fun run() {
        task.run()
        // This shares its lock with cancel. A cancel made while the task runs sets the flag before
        // this check, so no further run is scheduled.
        synchronized(lock) {
            if (!cancelled) {
                bukkitTask = Bukkit.getScheduler().runTaskLater(
                    plugin,
                    this,
                    MathUtil.random(minTicks, maxTicks))
            }
        }

    }

    override fun getTaskId(): Int = bukkitTask.taskId
    override fun getOwner(): Plugin = bukkitTask.owner
    override fun isSync(): Boolean = bukkitTask.isSync
    override fun isCancelled(): Boolean = cancelled || bukkitTask.isCancelled

    override fun cancel() {
        synchronized(lock) {
            cancelled = true
            bukkitTask.cancel()
        }
    }
}
