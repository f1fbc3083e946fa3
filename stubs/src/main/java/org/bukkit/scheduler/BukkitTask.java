package org.bukkit.scheduler;

import org.bukkit.plugin.*;

/** Stand-in for Bukkit's BukkitTask. */
public class BukkitTask {
  final BukkitScheduler scheduler;
  final int id;
  final Plugin owner;
  final Runnable runnable;
  final long period;
  long nextRun;
  volatile boolean cancelled;

  BukkitTask(BukkitScheduler scheduler, int id, Plugin owner, Runnable runnable, long nextRun, long period) {
    this.scheduler = scheduler;
    this.id = id;
    this.owner = owner;
    this.runnable = runnable;
    this.nextRun = nextRun;
    this.period = period;
  }

  public int getTaskId() { return id; }
  public boolean isCancelled() { return cancelled; }
  public void cancel() { scheduler.cancel(t -> t.id == id); }
}
