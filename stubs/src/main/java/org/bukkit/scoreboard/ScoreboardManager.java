package org.bukkit.scoreboard;

/** Stand-in for Bukkit's ScoreboardManager. */
public class ScoreboardManager {
  private final Scoreboard main = new Scoreboard();

  public Scoreboard getMainScoreboard() { return main; }
}
