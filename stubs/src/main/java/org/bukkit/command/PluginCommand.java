package org.bukkit.command;

import org.bukkit.plugin.*;

/** Stand-in for Bukkit's PluginCommand. */
public class PluginCommand extends Command {
  private final Plugin plugin;
  private CommandExecutor executor;

  public PluginCommand(String name, Plugin plugin) {
    super(name);
    this.plugin = plugin;
  }

  public Plugin getPlugin() { return plugin; }
  public void setExecutor(CommandExecutor executor) { this.executor = executor; }
  public CommandExecutor getExecutor() { return executor; }

  public boolean execute(CommandSender sender, String label, String[] args) {
    // No enabled, permission or usage handling as in Bukkit.
    return executor != null && executor.onCommand(sender, this, label, args);
  }
}
