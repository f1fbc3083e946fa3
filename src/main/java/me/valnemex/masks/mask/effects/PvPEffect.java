/*
 * Works like MaskEffect but builds its set from the effects-on-pvp list, whose entries carry their
 * own durations. The set is captured once in fromConfig, so a reload needs a new instance.
 */
package me.valnemex.masks.mask.effects;

import java.util.Set;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.configurations.MaskConfiguration;

import org.bukkit.entity.LivingEntity;

public final class PvPEffect {

  private final Set<EffectData> potionEffectTypes;

  @Nonnull
  public static PvPEffect fromConfig(final MaskConfiguration maskConfiguration) {
    return new PvPEffect(maskConfiguration.getPotionTypesPvP());
  }

  private PvPEffect(final Set<EffectData> potionEffectTypes) {
    this.potionEffectTypes = potionEffectTypes;
  }

  public void apply(@Nonnull final LivingEntity livingEntity) {
    this.potionEffectTypes.forEach(data -> data.apply(livingEntity));
  }

  public Set<EffectData> getPotionEffectTypes() {
    return this.potionEffectTypes;
  }

}
