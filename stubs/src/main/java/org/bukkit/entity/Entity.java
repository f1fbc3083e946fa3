package org.bukkit.entity;

import org.bukkit.*;

/** Stand-in for Bukkit's Entity. */
public class Entity {
  private Location location;
  private final String name;
  private String customName;
  private boolean customNameVisible;

  public Entity(String name, Location location) {
    this.name = name;
    this.location = location.clone();
  }

  public String getName() { return name; }
  public World getWorld() { return location.getWorld(); }
  public Location getLocation() { return location.clone(); }

  public boolean teleport(Location to) {
    // Always succeeds; Bukkit's teleport can return false.
    location = to.clone();
    return true;
  }

  public String getCustomName() { return customName; }
  public void setCustomName(String customName) { this.customName = customName; }
  public boolean isCustomNameVisible() { return customNameVisible; }
  public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
}
