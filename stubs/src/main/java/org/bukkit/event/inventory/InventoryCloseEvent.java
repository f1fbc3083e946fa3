package org.bukkit.event.inventory;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's InventoryCloseEvent. */
public class InventoryCloseEvent extends Event {
  private final InventoryView view;

  public InventoryCloseEvent(InventoryView view) {
    this.view = view;
  }

  public Inventory getInventory() { return view.getTopInventory(); }
  public HumanEntity getPlayer() { return view.getPlayer(); }
  /**
   * A new list each call, unlike Bukkit's shared one.
   */
  public HandlerList getHandlers() { return new HandlerList(); }
}
