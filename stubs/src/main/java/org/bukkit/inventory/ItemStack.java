package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;
import org.bukkit.enchantments.*;
import org.bukkit.inventory.meta.*;

/** Stand-in for Bukkit's ItemStack. */
public class ItemStack implements Cloneable {
  private Material type;
  private int amount;
  private short durability;
  private ItemMeta meta;
  private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

  public ItemStack(Material type) { this(type, 1); }
  public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

  public ItemStack(Material type, int amount, short durability) {
    this.type = type;
    this.amount = amount;
    this.durability = durability;
  }

  public Material getType() { return type; }
  public int getAmount() { return amount; }
  public void setAmount(int amount) { this.amount = amount; }
  public short getDurability() { return durability; }
  public void setDurability(short durability) { this.durability = durability; }

  /** A copy of the meta (a new one when none was set); null for AIR. */
  public ItemMeta getItemMeta() {
    if (type == Material.AIR) return null;
    if (meta != null) return meta.clone();
    return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
  }

  /**
   * Always true and keeps any meta, whereas Bukkit returns false when the meta does not suit the
   * item's type.
   */
  public boolean setItemMeta(ItemMeta meta) {
    this.meta = meta == null ? null : meta.clone();
    return true;
  }

  /**
   * No check on level or item type here; Bukkit's addEnchantment throws IllegalArgumentException
   * for an unsuitable enchantment.
   */
  public void addEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

  public boolean isSimilar(ItemStack other) {
    return other != null && type == other.type && durability == other.durability
        && Objects.equals(getItemMeta(), other.getItemMeta()) && enchantments.equals(other.enchantments);
  }

  public boolean equals(Object o) {
    return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
  }

  public int hashCode() { return Objects.hash(type, amount, durability); }

  public ItemStack clone() {
    try {
      ItemStack copy = (ItemStack) super.clone();
      copy.meta = meta == null ? null : meta.clone();
      copy.enchantments = new LinkedHashMap<>(enchantments);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new AssertionError(e);
    }
  }
}
