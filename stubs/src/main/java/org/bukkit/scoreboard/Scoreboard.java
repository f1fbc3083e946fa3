package org.bukkit.scoreboard;

import java.util.*;

/** Stand-in for Bukkit's Scoreboard. */
public class Scoreboard {
  final Map<String, Team> teams = new LinkedHashMap<>();

  public Team getTeam(String name) { return teams.get(name); }

  /**
   * No 16-character limit on names, unlike Bukkit.
   */
  public Team registerNewTeam(String name) {
    if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
    Team team = new Team(this, name);
    teams.put(name, team);
    return team;
  }

  public Set<Team> getTeams() { return new LinkedHashSet<>(teams.values()); }
}
