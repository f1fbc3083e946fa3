package org.bukkit;

/** Stand-in for Bukkit's Material. */
public enum Material {
  AIR, STONE, DIRT, ANVIL, CHEST, APPLE, DIAMOND, DIAMOND_SWORD, DIAMOND_HELMET, IRON_HELMET, GOLDEN_HELMET,
  LEATHER_HELMET, CARVED_PUMPKIN, PLAYER_HEAD, ZOMBIE_HEAD, SKELETON_SKULL, BLACK_STAINED_GLASS_PANE,
  LIGHT_WEIGHTED_PRESSURE_PLATE, HEAVY_WEIGHTED_PRESSURE_PLATE;

  public static Material matchMaterial(String name) {
    // Exact names only; Bukkit also accepts minecraft: prefixes.
    for (Material m : values()) if (m.name().equalsIgnoreCase(name)) return m;
    return null;
  }
}
