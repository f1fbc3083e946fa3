package org.bukkit.scoreboard;

import java.util.*;

/** Stand-in for Bukkit's Team. */
public class Team {
  private final Scoreboard scoreboard;
  private final String name;
  private final Set<String> entries = new LinkedHashSet<>();
  private NameTagVisibility visibility = NameTagVisibility.ALWAYS;

  Team(Scoreboard scoreboard, String name) {
    this.scoreboard = scoreboard;
    this.name = name;
  }

  public String getName() { return name; }
  public Scoreboard getScoreboard() { return scoreboard; }
  public void addEntry(String entry) { entries.add(entry); }
  public boolean removeEntry(String entry) { return entries.remove(entry); }
  public boolean hasEntry(String entry) { return entries.contains(entry); }
  public Set<String> getEntries() { return new LinkedHashSet<>(entries); }
  /**
   * Afterwards the team still works; Bukkit's unregistered team throws IllegalStateException on
   * use.
   */
  public void unregister() { scoreboard.teams.remove(name); }
  public NameTagVisibility getNameTagVisibility() { return visibility; }
  public void setNameTagVisibility(NameTagVisibility visibility) { this.visibility = visibility; }
}
