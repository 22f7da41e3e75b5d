// Stand-in for the Bukkit API. Runs on ticks only, async tasks too; a delay below 1 means the next tick. Refuses a disabled plugin.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private int ids;
    private long now;

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0, true); }
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0, false); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, 0, true); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period, true); }
    public void cancelTasks(Plugin plugin) { tasks.forEach(t -> { if (t.owner == plugin) t.cancel(); }); }

    /**
     * Bukkit rejects a null plugin or task with IllegalArgumentException; here a null plugin
     * throws NullPointerException and a null task fails only when it runs.
     */
    private synchronized BukkitTask add(Plugin owner, Runnable run, long delay, long period, boolean sync) {
        if (!owner.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        Task task = new Task(++ids, owner, run, now + Math.max(1, delay), period, sync);
        tasks.add(task);
        return task;
    }

    public void tick() { // stand-in: one server tick, from StandInServer.tick
        now++;
        for (Task t : tasks) {
            if (t.cancelled) tasks.remove(t);
            if (t.cancelled || t.next > now) continue;
            // A period of 0 runs once here; Bukkit treats it as 1, repeating every tick.
            if (t.period > 0) t.next = now + t.period; else tasks.remove(t);
            try {
                t.run.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private static final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable run;
        final long period;
        final boolean sync;
        long next;
        volatile boolean cancelled;
        Task(int id, Plugin owner, Runnable run, long next, long period, boolean sync) { this.id = id; this.owner = owner; this.run = run; this.next = next; this.period = period; this.sync = sync; }

        public int getTaskId() { return id; }
        public Plugin getOwner() { return owner; }
        public boolean isSync() { return sync; }
        public boolean isCancelled() { return cancelled; }
        public void cancel() { cancelled = true; }
    }
}
