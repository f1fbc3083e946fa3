package org.bukkit.inventory;

/** Stand-in for Bukkit's EntityEquipment. */
public class EntityEquipment {
  private final Inventory inventory;
  private final int helmetSlot;

  public EntityEquipment(Inventory inventory, int helmetSlot) {
    this.inventory = inventory;
    this.helmetSlot = helmetSlot;
  }

  public ItemStack getHelmet() { return inventory.getItem(helmetSlot); }
  public void setHelmet(ItemStack helmet) { inventory.setItem(helmetSlot, helmet); }
}
