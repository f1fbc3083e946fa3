package org.bukkit.event.inventory;

/** Stand-in for Bukkit's InventoryType, with SlotType. */
public enum InventoryType {
  CHEST, PLAYER, ANVIL, CRAFTING;

  public enum SlotType {
    RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE
  }
}
