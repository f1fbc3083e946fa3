package org.bukkit.scoreboard;

/** Stand-in for Bukkit's NameTagVisibility. */
public enum NameTagVisibility {
  ALWAYS, NEVER, HIDE_FOR_OTHER_TEAMS, HIDE_FOR_OWN_TEAM
}
