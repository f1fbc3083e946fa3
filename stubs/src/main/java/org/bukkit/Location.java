package org.bukkit;

/** Stand-in for Bukkit's Location. */
public class Location implements Cloneable {
  private World world;
  /**
   * No yaw or pitch, unlike Bukkit's Location.
   */
  private double x, y, z;

  public Location(World world, double x, double y, double z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getWorld() { return world; }
  public void setWorld(World world) { this.world = world; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }
  public Location clone() { return new Location(world, x, y, z); }
}
