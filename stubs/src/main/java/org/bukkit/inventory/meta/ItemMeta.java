package org.bukkit.inventory.meta;

import java.util.*;

/** Stand-in for Bukkit's ItemMeta. */
public class ItemMeta implements Cloneable {
  private String displayName;
  private List<String> lore;

  public String getDisplayName() { return displayName; }
  public void setDisplayName(String name) { displayName = name; }
  public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
  public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

  public ItemMeta clone() {
    try {
      ItemMeta copy = (ItemMeta) super.clone();
      copy.lore = getLore();
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }

  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && Objects.equals(displayName, ((ItemMeta) o).displayName)
        && Objects.equals(lore, ((ItemMeta) o).lore);
  }

  public int hashCode() { return Objects.hash(displayName, lore); }
}
