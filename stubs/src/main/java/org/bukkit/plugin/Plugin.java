package org.bukkit.plugin;

import org.bukkit.*;

/** Stand-in for Bukkit's Plugin. */
public interface Plugin {
  String getName();
  PluginDescriptionFile getDescription();
  Server getServer();
  boolean isEnabled();
  void onEnable();
  void onDisable();
}
