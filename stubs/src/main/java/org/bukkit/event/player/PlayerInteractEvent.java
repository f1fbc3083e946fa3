package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's PlayerInteractEvent. */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
  private final ItemStack item;
  private boolean cancelled;

  public PlayerInteractEvent(Player who, ItemStack item) {
    super(who);
    this.item = item;
  }

  public ItemStack getItem() { return item; }
  public boolean isCancelled() { return cancelled; }
  public void setCancelled(boolean cancel) { cancelled = cancel; }
  /**
   * A new list each call, unlike Bukkit's shared one.
   */
  public HandlerList getHandlers() { return new HandlerList(); }
}
