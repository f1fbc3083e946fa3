package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.projectiles.*;

/** Stand-in for Bukkit's Arrow. */
public class Arrow extends Projectile {
  public Arrow(Location location, ProjectileSource shooter) {
    super("Arrow", location, shooter);
  }
}
