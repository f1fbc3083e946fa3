package org.bukkit.scheduler;

import java.util.*;
import java.util.function.*;
import java.util.logging.*;
import org.bukkit.plugin.*;

/** Stand-in for Bukkit's BukkitScheduler. */
public class BukkitScheduler {
  private final Logger logger;
  private final List<BukkitTask> tasks = new ArrayList<>();
  private int ids;
  private long currentTick;

  public BukkitScheduler(Logger logger) {
    this.logger = logger;
  }

  /** Delay 0 runs on the next tick, like 1; a period of 0 or less runs once. Thread-safe. */
  private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
    BukkitTask task = new BukkitTask(this, ++ids, plugin, runnable, currentTick + Math.max(1, delay), period);
    tasks.add(task);
    return task;
  }

  public BukkitTask runTask(Plugin plugin, Runnable runnable) { return schedule(plugin, runnable, 0, 0); }
  public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) { return schedule(plugin, runnable, delay, 0); }

  public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
    // A negative period repeats every tick here; Bukkit runs such a task once.
    return schedule(plugin, runnable, delay, Math.max(1, period));
  }

  public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
    Thread thread = new Thread(runnable, "Async task");
    thread.setDaemon(true);
    thread.start();
    return new BukkitTask(this, ++ids, plugin, runnable, 0, 0);
  }

  synchronized void cancel(Predicate<BukkitTask> which) {
    tasks.removeIf(t -> which.test(t) && (t.cancelled = true));
  }

  public void cancelTask(int id) { cancel(t -> t.id == id); }
  public void cancelTasks(Plugin plugin) { cancel(t -> t.owner == plugin); }

  /** Stand-in: a tick passes; the due tasks run in order on the calling thread. */
  public void tick() {
    List<BukkitTask> due = new ArrayList<>();
    long now;
    synchronized (this) {
      now = ++currentTick;
      for (BukkitTask t : tasks) if (t.nextRun <= now) due.add(t);
    }
    due.sort(Comparator.comparingLong((BukkitTask t) -> t.nextRun).thenComparingInt(t -> t.id));
    for (BukkitTask t : due) {
      synchronized (this) {
        if (t.cancelled) continue;
        if (t.period <= 0) tasks.remove(t);
        else t.nextRun = now + t.period;
      }
      // Only RuntimeException is caught; Bukkit logs any Throwable and keeps ticking.
      try {
        t.runnable.run();
      } catch (RuntimeException e) {
        logger.log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getName() + " generated an exception", e);
      }
    }
  }
}
