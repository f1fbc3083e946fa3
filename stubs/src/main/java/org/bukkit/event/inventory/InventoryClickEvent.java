package org.bukkit.event.inventory;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's InventoryClickEvent. */
public class InventoryClickEvent extends Event implements Cancellable {
  private final InventoryView view;
  private final Inventory clicked;
  private final InventoryType.SlotType slotType;
  private final int slot;
  private boolean cancelled;

  public InventoryClickEvent(InventoryView view, Inventory clicked, InventoryType.SlotType slotType, int slot) {
    this.view = view;
    this.clicked = clicked;
    this.slotType = slotType;
    this.slot = slot;
  }

  public Inventory getInventory() { return view.getTopInventory(); }
  public Inventory getClickedInventory() { return clicked; }
  public InventoryType.SlotType getSlotType() { return slotType; }
  public int getSlot() { return slot; }
  public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }
  public HumanEntity getWhoClicked() { return view.getPlayer(); }
  public boolean isCancelled() { return cancelled; }
  public void setCancelled(boolean cancel) { cancelled = cancel; }
  /**
   * A new list each call, unlike Bukkit's shared one.
   */
  public HandlerList getHandlers() { return new HandlerList(); }
}
