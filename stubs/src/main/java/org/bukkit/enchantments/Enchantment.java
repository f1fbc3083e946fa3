package org.bukkit.enchantments;

/** Stand-in for Bukkit's Enchantment. */
public class Enchantment {
  private final String name;

  public Enchantment(String name) {
    this.name = name;
  }

  public String getName() { return name; }
  public String toString() { return name; }
}
