package org.bukkit.event.entity;

import java.util.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's PlayerDeathEvent. */
public class PlayerDeathEvent extends Event {
  private final Player player;
  private final List<ItemStack> drops;

  public PlayerDeathEvent(Player player, List<ItemStack> drops) {
    this.player = player;
    this.drops = drops;
  }

  public Player getEntity() { return player; }
  public List<ItemStack> getDrops() { return drops; }
  /**
   * A new list each call, unlike Bukkit's shared one.
   */
  public HandlerList getHandlers() { return new HandlerList(); }
}
