package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's HumanEntity. */
public class HumanEntity extends LivingEntity implements InventoryHolder {
  private final PlayerInventory inventory;
  private final InventoryView defaultView;
  private InventoryView openView;

  public HumanEntity(String name, Location location) {
    super(name, location);
    inventory = new PlayerInventory(this);
    equipment = new EntityEquipment(inventory, PlayerInventory.HELMET_SLOT);
    defaultView = new InventoryView(new Inventory(this, InventoryType.CRAFTING, 5, "Crafting"), inventory, this);
    openView = defaultView;
  }

  public PlayerInventory getInventory() { return inventory; }
  public InventoryView getOpenInventory() { return openView; }

  /** Stand-in: whether the default crafting view is open. */
  public boolean isDefaultView() { return openView == defaultView; }

  /** Closes an open inventory first (InventoryCloseEvent). */
  public InventoryView openInventory(Inventory top) {
    closeInventory();
    openView = new InventoryView(top, inventory, this);
    return openView;
  }

  /** Fires InventoryCloseEvent for a non-default view and goes back to the default one. */
  public void closeInventory() {
    InventoryView view = openView;
    if (view == defaultView) return;
    Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    if (openView == view) openView = defaultView;
  }
}
