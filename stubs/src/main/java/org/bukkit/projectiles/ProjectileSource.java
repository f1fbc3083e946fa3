package org.bukkit.projectiles;

/** Stand-in for Bukkit's ProjectileSource. */
public interface ProjectileSource {
}
