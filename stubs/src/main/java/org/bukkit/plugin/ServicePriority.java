package org.bukkit.plugin;

/** Stand-in for Bukkit's ServicePriority. */
public enum ServicePriority {
  Lowest, Low, Normal, High, Highest
}
