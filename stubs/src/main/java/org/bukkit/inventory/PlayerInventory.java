package org.bukkit.inventory;

import org.bukkit.entity.*;
import org.bukkit.event.inventory.*;

/** Stand-in for Bukkit's PlayerInventory. */
public class PlayerInventory extends Inventory {
  public static final int HELMET_SLOT = 39;
  private int heldSlot;

  public PlayerInventory(HumanEntity owner) {
    super(owner, InventoryType.PLAYER, 41, "Inventory");
  }

  public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
  protected int storageSize() { return 36; }
  public ItemStack getHelmet() { return getItem(HELMET_SLOT); }
  public void setHelmet(ItemStack helmet) { setItem(HELMET_SLOT, helmet); }
  public int getHeldItemSlot() { return heldSlot; }
  /**
   * No range check; Bukkit rejects slots outside 0 to 8.
   */
  public void setHeldItemSlot(int slot) { heldSlot = slot; }
  public ItemStack getItemInHand() { return getItem(heldSlot); }
  public void setItemInHand(ItemStack item) { setItem(heldSlot, item); }
}
