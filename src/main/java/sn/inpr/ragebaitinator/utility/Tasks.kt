/*
 * Thin wrappers over the Bukkit scheduler that register every task under Main.plugin, plus a
 * random-interval timer built from TaskRandomTimer.
 */
package sn.inpr.ragebaitinator.utility

import org.bukkit.Bukkit
import org.bukkit.scheduler.BukkitTask
import sn.inpr.ragebaitinator.Main
import sn.inpr.ragebaitinator.type.TaskRandomTimer

object Tasks {
    fun runTask(task: Runnable): BukkitTask = Bukkit.getScheduler().runTask(Main.plugin, task)
    fun runTaskAsync(task: Runnable): BukkitTask = Bukkit.getScheduler().runTaskAsynchronously(Main.plugin, task)
    /**
     * Runs the task inline when already on the main thread, otherwise schedules it there. The
     * result is therefore a BukkitTask or Unit.
     */
    fun runTaskIfNotPrimaryThread(task: Runnable) = if(!Bukkit.isPrimaryThread()) { runTask(task) } else { task.run() }
    fun runTaskLater(task: Runnable, delay: Long): BukkitTask = Bukkit.getScheduler().runTaskLater(Main.plugin, task, delay)
    fun runTaskTimer(task: Runnable, delay: Long, period: Long): BukkitTask = Bukkit.getScheduler().runTaskTimer(Main.plugin, task, delay, period)

    /**
     * The delay is passed after the tick bounds in TaskRandomTimer's argument order.
     */
    fun runTaskRandomTimer(task: Runnable, delay: Long, minTicks: Long, maxTicks: Long): BukkitTask = TaskRandomTimer(Main.plugin, task, minTicks, maxTicks, delay)
}
