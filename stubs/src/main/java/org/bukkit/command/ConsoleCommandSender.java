package org.bukkit.command;

import org.bukkit.*;
import standin.*;

/** Stand-in for Bukkit's ConsoleCommandSender. */
public class ConsoleCommandSender implements CommandSender {
  /**
   * Fails unless the current server is a StandInServer.
   */
  public void sendMessage(String message) { ((StandInServer) Bukkit.getServer()).print("[console] " + message); }
  public void sendMessage(String[] messages) { for (String m : messages) sendMessage(m); }
  public boolean hasPermission(String node) { return true; }
  public boolean isOp() { return true; }
  public String getName() { return "CONSOLE"; }
}
