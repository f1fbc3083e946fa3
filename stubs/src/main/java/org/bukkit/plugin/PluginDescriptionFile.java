package org.bukkit.plugin;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.*;

/** Stand-in for Bukkit's PluginDescriptionFile. */
public final class PluginDescriptionFile {
  private final String name, version, main;
  private Map<String, Object> commands = new LinkedHashMap<>();

  @SuppressWarnings("unchecked")
  public PluginDescriptionFile(InputStream in) {
    Map<String, Object> map = new Yaml().load(in);
    // A missing key becomes the text null; Bukkit throws InvalidDescriptionException.
    name = String.valueOf(map.get("name"));
    version = String.valueOf(map.get("version"));
    main = String.valueOf(map.get("main"));
    if (map.get("commands") instanceof Map) commands = (Map<String, Object>) map.get("commands");
  }

  public PluginDescriptionFile(String name, String version, String main) {
    this.name = name;
    this.version = version;
    this.main = main;
  }

  public String getName() { return name; }
  public String getVersion() { return version; }
  public String getMain() { return main; }
  public Map<String, Object> getCommands() { return commands; }
}
