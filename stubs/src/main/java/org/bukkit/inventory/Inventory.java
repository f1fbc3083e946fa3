package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;
import org.bukkit.event.inventory.*;

/** Stand-in for Bukkit's Inventory. */
public class Inventory {
  private final InventoryHolder holder;
  private final InventoryType type;
  private final String title;
  private final ItemStack[] items;

  public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
    this.holder = holder;
    this.type = type;
    this.title = title;
    this.items = new ItemStack[size];
  }

  public int getSize() { return items.length; }
  public InventoryType getType() { return type; }
  public InventoryHolder getHolder() { return holder; }

  /** Stand-in: the title its views show. */
  public String getTitle() { return title; }

  public ItemStack getItem(int slot) { return items[slot]; }

  /** Stores the stack itself; null or AIR empties the slot. */
  public void setItem(int slot, ItemStack item) { items[slot] = item == null || item.getType() == Material.AIR ? null : item; }

  /** How many slots, from 0, firstEmpty and addItem use. */
  protected int storageSize() { return items.length; }

  public int firstEmpty() {
    for (int i = 0; i < storageSize(); i++) if (items[i] == null) return i;
    return -1;
  }

  /**
   * Tops up similar stacks to 64, then fills empty slots with copies; returns what did not fit.
   * As Bukkit allows, each given stack's amount is set to what was not placed.
   */
  public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
    HashMap<Integer, ItemStack> left = new HashMap<>();
    for (int i = 0; i < stacks.length; i++) {
      int amount = stacks[i].getAmount();
      for (int s = 0; s < storageSize() && amount > 0; s++) {
        if (items[s] == null || !items[s].isSimilar(stacks[i])) continue;
        int n = Math.max(0, Math.min(amount, 64 - items[s].getAmount()));
        items[s].setAmount(items[s].getAmount() + n);
        amount -= n;
      }
      for (int s = firstEmpty(); amount > 0; s = firstEmpty(), amount -= 64) {
        ItemStack copy = stacks[i].clone();
        copy.setAmount(Math.min(amount, 64));
        if (s < 0) {
          left.put(i, copy);
          break;
        }
        items[s] = copy;
      }
      stacks[i].setAmount(Math.max(0, amount));
    }
    return left;
  }

  public void clear() { Arrays.fill(items, null); }
  public ItemStack[] getContents() { return items.clone(); }
}
