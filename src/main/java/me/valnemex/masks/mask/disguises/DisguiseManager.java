/*
 * Abstracts disguise handling so that masks can apply, remove and read disguises through one
 * interface. fromConfig returns empty when no usable disguise is configured.
 */
package me.valnemex.masks.mask.disguises;

import java.util.Optional;

import javax.annotation.Nonnull;

import me.libraryaddict.disguise.disguisetypes.DisguiseType;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public interface DisguiseManager {

  void disguise(final Player player, final DisguiseType type, final String customName);

  void undisguise(final Player player);

  @Nonnull
  Optional<MaskDisguise> fromConfig(final FileConfiguration fileConfiguration);

}
