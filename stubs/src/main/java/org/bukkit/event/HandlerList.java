package org.bukkit.event;

import org.bukkit.*;

/** Stand-in for Bukkit's HandlerList. */
public class HandlerList {
  /**
   * Without a server this stub does nothing, unlike Bukkit, which unregisters the listener from
   * every handler list.
   */
  public static void unregisterAll(Listener listener) {
    if (Bukkit.getServer() != null) Bukkit.getPluginManager().unregister(listener);
  }
}
