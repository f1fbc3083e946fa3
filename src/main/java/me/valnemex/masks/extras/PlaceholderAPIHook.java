/*
 * Exposes a player's current mask through PlaceholderAPI under the "masks" identifier. Each
 * request looks up the player's mask or mask holder in the plugin's repository and turns it into
 * text. Requests without a player yield an empty string.
 */
package me.valnemex.masks.extras;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.mask.Mask;

import org.bukkit.entity.Player;

public class PlaceholderAPIHook extends PlaceholderExpansion {

  private final MasksPlugin masksPlugin;

  public PlaceholderAPIHook(MasksPlugin masksPlugin) {
    this.masksPlugin = masksPlugin;
  }

  @Override
  public String getIdentifier() {
    return "masks";
  }

  @Override
  public String getAuthor() {
    return "PluginAuthor";
  }

  @Override
  public String getVersion() {
    return this.masksPlugin.getDescription().getVersion();
  }

  @Override
  public String onPlaceholderRequest(Player player, String placeholder) {
    if (player == null) {
      return "";
    }

    if (placeholder.equals("wearing")) {
      // Yields "true" or "false", depending on whether the repository has a mask for this player.
      return Boolean.toString(masksPlugin.getRepository().getMask(player).isPresent());
    }

    if (placeholder.equals("mask_displayname")) {
      return masksPlugin
          .getRepository()
          .getMask(player)
          .map(Mask::getDisplayName)
          .orElse("none");
    }

    if (placeholder.equals("mask_name")) {
      return masksPlugin
          .getRepository()
          .getMask(player)
          .map(Mask::getName)
          .orElse("none");
    }

    if (placeholder.equals("mask_time_worn")) {
      return masksPlugin
          .getRepository()
          .getHolder(player)
          .map(holder -> Long.toString(holder.getCurrentTick() * 20))
          .orElse("none");
    }

    return null; // Placeholder is invalid
  }
}
