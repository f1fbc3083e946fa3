/*
 * Holds only some of Bukkit's Server methods and, unlike Bukkit, doesn't extend
 * PluginMessageRecipient.
 */
package org.bukkit;

import java.util.*;
import java.util.logging.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.*;
import org.bukkit.scoreboard.*;

/** Stand-in for Bukkit's Server. */
public interface Server {
  String getVersion();
  Logger getLogger();
  PluginManager getPluginManager();
  ServicesManager getServicesManager();
  BukkitScheduler getScheduler();
  ScoreboardManager getScoreboardManager();
  Collection<? extends Player> getOnlinePlayers();
  Player getPlayer(String name);
  List<World> getWorlds();
  ConsoleCommandSender getConsoleSender();
  boolean dispatchCommand(CommandSender sender, String line);
  PluginCommand getPluginCommand(String name);
  int broadcastMessage(String message);
  Inventory createInventory(InventoryHolder holder, int size, String title);
}
