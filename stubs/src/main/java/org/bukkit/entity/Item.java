package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's Item. */
public class Item extends Entity {
  private ItemStack stack;

  public Item(Location location, ItemStack stack) {
    super("Item", location);
    this.stack = stack;
  }

  public ItemStack getItemStack() { return stack; }
  public void setItemStack(ItemStack stack) { this.stack = stack; }
}
