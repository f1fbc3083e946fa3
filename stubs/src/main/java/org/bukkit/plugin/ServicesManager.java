package org.bukkit.plugin;

import java.util.*;
import java.util.concurrent.*;

/** Stand-in for Bukkit's ServicesManager. */
public class ServicesManager {
  private final List<RegisteredServiceProvider<?>> providers = new CopyOnWriteArrayList<>();

  /**
   * Fires no ServiceRegisterEvent, unlike Bukkit's register.
   */
  public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
    providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
  }

  @SuppressWarnings("unchecked")
  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    RegisteredServiceProvider<?> best = null;
    for (RegisteredServiceProvider<?> p : providers) {
      if (p.getService() == service && (best == null || p.getPriority().compareTo(best.getPriority()) > 0)) best = p;
    }
    return (RegisteredServiceProvider<T>) best;
  }

  public <T> T load(Class<T> service) {
    RegisteredServiceProvider<T> r = getRegistration(service);
    return r == null ? null : r.getProvider();
  }

  /**
   * Fires no ServiceUnregisterEvent either.
   */
  public void unregisterAll(Plugin plugin) {
    providers.removeIf(p -> p.getPlugin() == plugin);
  }
}
