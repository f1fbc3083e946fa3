package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.*;

/** Stand-in for Bukkit's PluginManager. */
public class PluginManager {
  private final Server server;
  private final Map<String, Plugin> plugins = new java.util.concurrent.ConcurrentHashMap<>();
  private final List<Handler> handlers = new CopyOnWriteArrayList<>();

  private static final class Handler {
    Listener listener;
    Plugin plugin;
    Method method;
    EventHandler annotation;
  }

  public PluginManager(Server server) {
    this.server = server;
  }

  public Plugin getPlugin(String name) { return plugins.get(name); }

  /** Stand-in: makes the plugin known by its name. */
  public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

  /** Runs onEnable; a plugin whose onEnable throws is logged and disabled. */
  public void enablePlugin(Plugin plugin) {
    // Only a RuntimeException is caught here; Bukkit's loader logs any Throwable from onEnable.
    try {
      ((JavaPlugin) plugin).setEnabled(true);
    } catch (RuntimeException e) {
      server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
      disablePlugin(plugin);
    }
  }

  /** Runs onDisable, then cancels the plugin's tasks and drops its listeners and services. */
  public void disablePlugin(Plugin plugin) {
    try {
      ((JavaPlugin) plugin).setEnabled(false);
    } catch (RuntimeException e) {
      server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
    }
    server.getScheduler().cancelTasks(plugin);
    server.getServicesManager().unregisterAll(plugin);
    handlers.removeIf(h -> h.plugin == plugin);
  }

  /**
   * No enabled check; Bukkit throws IllegalPluginAccessException when a disabled plugin registers
   * listeners.
   */
  public void registerEvents(Listener listener, Plugin plugin) {
    // Only public methods are scanned; Bukkit also takes the listener class's own non-public
    // handler methods.
    for (Method m : listener.getClass().getMethods()) {
      if (m.isBridge() || m.getAnnotation(EventHandler.class) == null || m.getParameterCount() != 1
          || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
      m.setAccessible(true);
      Handler h = new Handler();
      h.listener = listener;
      h.plugin = plugin;
      h.method = m;
      h.annotation = m.getAnnotation(EventHandler.class);
      handlers.add(h);
    }
  }

  /** Stand-in: drops every handler of the listener. */
  public void unregister(Listener listener) { handlers.removeIf(h -> h.listener == listener); }

  /** Calls the handlers that accept the event, by priority; ignoreCancelled ones skip a cancelled event. */
  public void callEvent(Event event) {
    List<Handler> list = new ArrayList<>();
    for (Handler h : handlers) if (h.method.getParameterTypes()[0].isInstance(event)) list.add(h);
    list.sort(Comparator.comparing(h -> h.annotation.priority()));
    for (Handler h : list) {
      if (h.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
      try {
        h.method.invoke(h.listener, event);
      } catch (InvocationTargetException | IllegalAccessException e) {
        server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin.getName(),
            e instanceof InvocationTargetException ? e.getCause() : e);
      }
    }
  }
}
