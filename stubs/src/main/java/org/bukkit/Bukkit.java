/*
 * Forwards each static call to the server last passed to setServer; until one is set, every
 * forwarding call throws NullPointerException.
 */
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.scheduler.*;
import org.bukkit.scoreboard.*;

/** Stand-in for Bukkit's static facade: delegates to the current stand-in server. */
public final class Bukkit {
  private static volatile Server server;

  private Bukkit() {
  }

  public static Server getServer() { return server; }

  /** Stand-in: a new server replaces the previous one. */
  public static void setServer(Server s) { server = s; }

  public static String getVersion() { return server.getVersion(); }
  public static PluginManager getPluginManager() { return server.getPluginManager(); }
  public static ServicesManager getServicesManager() { return server.getServicesManager(); }
  public static BukkitScheduler getScheduler() { return server.getScheduler(); }
  public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
  public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
  public static Player getPlayer(String name) { return server.getPlayer(name); }
  public static List<World> getWorlds() { return server.getWorlds(); }
  public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
  public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
  public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

  public static Inventory createInventory(InventoryHolder holder, int size, String title) {
    return server.createInventory(holder, size, title);
  }
}
