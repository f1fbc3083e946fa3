package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.potion.*;
import org.bukkit.projectiles.*;

/** Stand-in for Bukkit's LivingEntity. */
public class LivingEntity extends Entity implements ProjectileSource {
  private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
  protected EntityEquipment equipment;

  public LivingEntity(String name, Location location) {
    super(name, location);
    equipment = new EntityEquipment(new Inventory(null, InventoryType.CHEST, 9, name), 0);
  }

  public EntityEquipment getEquipment() { return equipment; }

  /** With force the effect replaces one of its type; without, an existing one is kept. */
  public boolean addPotionEffect(PotionEffect effect, boolean force) {
    if (!force && effects.containsKey(effect.getType())) return false;
    effects.put(effect.getType(), effect);
    return true;
  }

  public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
  public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

  /** Stand-in: a tick passes; effects lose a tick and expire at zero. */
  public void tickPotionEffects() {
    effects.replaceAll((type, e) -> new PotionEffect(type, e.getDuration() - 1, e.getAmplifier()));
    effects.values().removeIf(e -> e.getDuration() <= 0);
  }
}
