package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.projectiles.*;

/** Stand-in for Bukkit's Projectile. */
public abstract class Projectile extends Entity {
  private ProjectileSource shooter;

  protected Projectile(String name, Location location, ProjectileSource shooter) {
    super(name, location);
    this.shooter = shooter;
  }

  public ProjectileSource getShooter() { return shooter; }
  public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }
}
