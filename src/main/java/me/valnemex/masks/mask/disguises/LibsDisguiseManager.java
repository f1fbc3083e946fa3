/*
 * Implements DisguiseManager on the LibsDisguises API: it turns a mask's mask-disguise section
 * into a MaskDisguise, and it applies disguises to players or removes them. Each of the three
 * public methods first checks masksPlugin.libsDisguises(). When that check is false, the method
 * does nothing or returns empty.
 */
package me.valnemex.masks.mask.disguises;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.clip.placeholderapi.PlaceholderAPI;
import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.utils.Colors;
import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class LibsDisguiseManager implements DisguiseManager {

  private final MasksPlugin masksPlugin;

  public LibsDisguiseManager(final MasksPlugin masksPlugin) {
    this.masksPlugin = masksPlugin;
  }

  @Override
  public void disguise(final Player player, DisguiseType type, String customName) {
    if (!this.masksPlugin.libsDisguises()) {
      return;
    }
    final Disguise disguise;
    // The PLAYER type builds a PlayerDisguise from the wearer; any other type becomes a
    // MobDisguise.
    if (type == DisguiseType.PLAYER) {
      disguise = new PlayerDisguise(player);
    } else {
      disguise = new MobDisguise(type, true);
    }
    // A null or empty name leaves the disguise's default naming alone. Otherwise PlaceholderAPI
    // placeholders are resolved first when papi() is true; then %player% becomes the player's name
    // and the text goes through Colors.parse.
    if (customName != null && !customName.isEmpty()) {
      disguise.setShowName(true);
      if (this.masksPlugin.papi()) {
        customName = PlaceholderAPI.setPlaceholders(player, customName);
      }
      disguise.getWatcher().setCustomNameVisible(true);
      disguise.getWatcher().setCustomName(Colors.parse(customName.replace("%player%", player.getName())));
    }
    DisguiseAPI.disguiseToAll(player, disguise);
    // Refreshes the player's inventory two ticks after the disguise is sent.
    Bukkit.getScheduler().runTaskLater(this.masksPlugin, player::updateInventory, 2L);
  }

  @Override
  public void undisguise(final Player player) {
    if (!this.masksPlugin.libsDisguises()) {
      return;
    }
    DisguiseAPI.undisguiseToAll(player);
  }

  @Override
  @Nonnull
  public Optional<MaskDisguise> fromConfig(final FileConfiguration fileConfiguration) {
    // An unknown or missing entity-type also gives empty, while custom-name may be null.
    if (!fileConfiguration.contains("mask-disguise") || !this.masksPlugin.libsDisguises()) {
      return Optional.empty();
    }
    return Optional.ofNullable(ofValid(fileConfiguration.getString("mask-disguise.entity-type")))
      .map(type -> new MaskDisguise(type, fileConfiguration.getString("mask-disguise.custom-name")));
  }

  /**
   * Held once so that ofValid does not build a new values() array on each lookup.
   */
  private static final DisguiseType[] DISGUISE_TYPES = DisguiseType.values();

  /**
   * Matches against enum names after upper-casing the input, so wolf and Wolf both find WOLF. Null
   * or unmatched input returns null and does not throw.
   */
  @Nullable
  private DisguiseType ofValid(@Nullable final String name) {
    if (name == null) {
      return null;
    }
    final String upperName = name.toUpperCase();
    for (DisguiseType type : DISGUISE_TYPES) {
      if (type.name().equals(upperName)) return type;
    }
    return null;
  }

}
