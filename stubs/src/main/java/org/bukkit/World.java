package org.bukkit;

import java.util.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;

/** Stand-in for Bukkit's World. */
public class World {
  private final String name;
  private final List<Entity> entities = new ArrayList<>();
  private final Map<Particle, Integer> particles = new LinkedHashMap<>();

  public World(String name) {
    this.name = name;
  }

  public String getName() { return name; }

  public List<Player> getPlayers() {
    List<Player> list = new ArrayList<>();
    for (Player p : Bukkit.getOnlinePlayers()) if (p.getWorld() == this) list.add(p);
    return list;
  }

  public List<Entity> getEntities() {
    List<Entity> list = new ArrayList<Entity>(getPlayers());
    list.addAll(entities);
    return list;
  }

  public Item dropItemNaturally(Location location, ItemStack stack) {
    Location at = location.clone();
    at.setWorld(this);
    Item item = new Item(at, stack.clone());
    entities.add(item);
    return item;
  }

  public void spawnParticle(Particle particle, Location at, int count, double dx, double dy, double dz, double extra) {
    // Only tallies counts per type, ignoring location, offsets and speed; Bukkit shows particles.
    particles.merge(particle, count, Integer::sum);
  }

  /** Stand-in: how many particles of each type were spawned here. */
  public Map<Particle, Integer> getParticleCounts() { return particles; }
}
