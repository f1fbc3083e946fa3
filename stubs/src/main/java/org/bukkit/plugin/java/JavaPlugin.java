package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.logging.*;
import com.google.common.io.ByteStreams;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

/** Stand-in for Bukkit's JavaPlugin. */
public abstract class JavaPlugin implements Plugin {
  private Server server;
  private PluginDescriptionFile description;
  private ClassLoader loader;
  private File dataFolder;
  /**
   * A plain logger; Bukkit's PluginLogger adds a [plugin name] prefix to each message.
   */
  private final Logger logger = Logger.getAnonymousLogger();
  private FileConfiguration config;
  private boolean enabled;

  /** Stand-in: called by the server right after construction. */
  public final void init(Server server, PluginDescriptionFile description, ClassLoader loader, File dataFolder) {
    this.server = server;
    this.description = description;
    this.loader = loader;
    this.dataFolder = dataFolder;
    logger.setParent(server.getLogger());
  }

  public String getName() { return description.getName(); }
  public PluginDescriptionFile getDescription() { return description; }
  public File getDataFolder() { return dataFolder; }
  public Server getServer() { return server; }
  public Logger getLogger() { return logger; }
  public boolean isEnabled() { return enabled; }

  /** Stand-in: runs onEnable or onDisable when the state changes. */
  public final void setEnabled(boolean enabled) {
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    if (enabled) onEnable();
    else onDisable();
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public PluginCommand getCommand(String name) {
    // No fallback to the pluginname:command key that Bukkit also tries.
    PluginCommand command = server.getPluginCommand(name);
    return command != null && command.getPlugin() == this ? command : null;
  }

  public FileConfiguration getConfig() {
    if (config == null) reloadConfig();
    return config;
  }

  public void reloadConfig() {
    config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    try (InputStream in = getResource("config.yml")) {
      if (in == null) return;
      YamlConfiguration defaults = new YamlConfiguration();
      defaults.loadFromString(new String(ByteStreams.toByteArray(in), "UTF-8"));
      config.setDefaults(defaults);
    } catch (Exception e) {
      logger.log(Level.SEVERE, "Could not load the default config.yml", e);
    }
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      logger.log(Level.SEVERE, "Could not save config.yml", e);
    }
  }

  public void saveDefaultConfig() {
    if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
  }

  public void saveResource(String path, boolean replace) {
    File out = new File(dataFolder, path);
    try (InputStream in = getResource(path)) {
      if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
      // Returns silently; Bukkit logs a warning that the file already exists.
      if (out.exists() && !replace) return;
      out.getParentFile().mkdirs();
      Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      logger.log(Level.SEVERE, "Could not save " + out, e);
    }
  }

  public InputStream getResource(String name) {
    try {
      URLConnection connection = loader.getResource(name).openConnection();
      connection.setUseCaches(false);
      return connection.getInputStream();
    } catch (IOException | NullPointerException e) {
      return null;
    }
  }
}
