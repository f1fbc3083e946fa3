package org.bukkit.inventory;

import org.bukkit.entity.*;

/** Stand-in for Bukkit's InventoryView. */
public class InventoryView {
  private final Inventory top, bottom;
  private final HumanEntity player;

  public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
    this.top = top;
    this.bottom = bottom;
    this.player = player;
  }

  public Inventory getTopInventory() { return top; }
  public Inventory getBottomInventory() { return bottom; }
  public HumanEntity getPlayer() { return player; }
  public String getTitle() { return top.getTitle(); }
}
