/*
 * Wraps the potionType effects from a mask file and applies each of them to an entity on request.
 * The set is read once in fromConfig, so a later reload does not change an existing instance.
 */
package me.valnemex.masks.mask.effects;

import java.util.Set;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.configurations.MaskConfiguration;

import org.bukkit.entity.LivingEntity;

public final class MaskEffect {

  private final Set<EffectData> potionEffectTypes;

  @Nonnull
  public static MaskEffect fromConfig(final MaskConfiguration maskConfiguration) {
    return new MaskEffect(maskConfiguration.getPotionTypes());
  }

  private MaskEffect(final Set<EffectData> potionEffectTypes) {
    this.potionEffectTypes = potionEffectTypes;
  }

  public void apply(@Nonnull final LivingEntity livingEntity) {
    this.potionEffectTypes.forEach(data -> data.apply(livingEntity));
  }

  public Set<EffectData> getPotionEffectTypes() {
    return this.potionEffectTypes;
  }

}
