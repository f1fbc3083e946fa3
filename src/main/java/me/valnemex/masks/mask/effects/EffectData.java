/*
 * Holds one potion effect's type, its duration in ticks and its one-based amplifier, and applies
 * the effect to an entity. The first apply replaces a zero duration and stores the new value, so
 * the instance changes.
 */
package me.valnemex.masks.mask.effects;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffectType;

public final class EffectData {

  /**
   * Shared fallback for malformed entries: SPEED at Bukkit amplifier 0 for 40 ticks once applied.
   */
  public static final EffectData DEFAULT = new EffectData(PotionEffectType.SPEED, 0, 1);
  private static final int INFINITE = Integer.MAX_VALUE - 1;

  private final PotionEffectType potionEffectType;
  private int duration;
  private final int amplifier;

  public EffectData(final PotionEffectType potionEffectType, int duration, int amplifier) {
    this.potionEffectType = potionEffectType;
    this.duration = duration;
    this.amplifier = amplifier;
  }

  public void apply(@Nonnull final LivingEntity livingEntity) {
    Objects.requireNonNull(livingEntity, "livingEntity");
    // A zero duration means none was configured; pick a per-type default
    if (this.duration == 0) {
      this.duration = 40;
      if (this.potionEffectType.equals(PotionEffectType.HEALTH_BOOST)) {
        this.duration = INFINITE;
      }
      if (this.potionEffectType.equals(PotionEffectType.CONFUSION)) {
        this.duration = 45;
      }
      if (this.potionEffectType.equals(PotionEffectType.NIGHT_VISION)) {
        this.duration = 240;
      }
      if (this.potionEffectType.equals(PotionEffectType.REGENERATION)) {
        this.duration = 60;
      }
    }
    // An amplifier of 2 becomes Bukkit amplifier 1, and 0 clamps to 0. The force flag is false
    // only for HEALTH_BOOST.
    livingEntity.addPotionEffect(this.potionEffectType.createEffect(this.duration, Math.max(0, this.amplifier - 1)),
      !this.potionEffectType.equals(PotionEffectType.HEALTH_BOOST));
  }

  public PotionEffectType getPotionEffectType() {
    return this.potionEffectType;
  }

  public int getDuration() {
    return this.duration;
  }

  public int getAmplifier() {
    return this.amplifier;
  }

}
