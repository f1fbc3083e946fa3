/*
 * Unlike Bukkit, doesn't extend Permissible; declares permission checks itself.
 */
package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender. */
public interface CommandSender {
  void sendMessage(String message);
  void sendMessage(String[] messages);
  boolean hasPermission(String node);
  boolean isOp();
  String getName();
}
