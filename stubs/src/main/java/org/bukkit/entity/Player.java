package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.scoreboard.*;
import standin.*;

/** Stand-in for Bukkit's Player: a console player of the stand-in server. */
public class Player extends HumanEntity implements CommandSender {
  private final Map<String, Boolean> grants = new LinkedHashMap<>();
  private volatile boolean op, sneaking, dead, online;

  public Player(String name, Location location) {
    super(name, location);
  }

  private static void print(String line) { ((StandInServer) Bukkit.getServer()).print(line); }

  public void sendMessage(String message) { print("[" + getName() + "] " + message); }
  public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    print("[" + getName() + "] (sound " + sound.name() + ")");
  }

  public String getDisplayName() { return getName(); }

  public synchronized boolean hasPermission(String node) {
    Boolean granted = grants.get(node);
    return granted != null ? granted : op;
  }

  /** Stand-in: grants (true) or denies (false) a node. */
  public synchronized void grant(String node, boolean value) { grants.put(node, value); }

  /** Stand-in: removes a grant or denial. */
  public synchronized void unset(String node) { grants.remove(node); }

  /** Stand-in: a copy of the grants and denials, in order. */
  public synchronized Map<String, Boolean> getGrants() { return new LinkedHashMap<>(grants); }

  public boolean isOp() { return op; }
  public void setOp(boolean op) { this.op = op; }
  public boolean isOnline() { return online; }

  /** Stand-in: set by the server on join and quit. */
  public void setOnline(boolean online) { this.online = online; }

  public boolean isSneaking() { return sneaking; }
  public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
  public boolean isDead() { return dead; }

  /** Stand-in: set by the server while the player dies. */
  public void setDead(boolean dead) { this.dead = dead; }

  public Scoreboard getScoreboard() { return Bukkit.getScoreboardManager().getMainScoreboard(); }

  public void updateInventory() {
  }
}
