/*
 * A closable plugin component, started through handle, which just delegates to onHandle.
 */
package me.valnemex.masks.handlers;

import org.bukkit.plugin.java.JavaPlugin;

public interface Handler extends AutoCloseable {

  void onHandle(JavaPlugin javaPlugin);

  default void handle(JavaPlugin javaPlugin) {
    onHandle(javaPlugin);
  }
}
