/*
 * Describes a wearable mask: its configured text, commands, effects, texture and optional
 * disguise, plus the conversion to and recognition of its skull item. The only behaviour the
 * interface itself supplies is whileWearing, which applies the effect.
 */
package me.valnemex.masks.mask;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.commands.TimedCommand;
import me.valnemex.masks.mask.disguises.MaskDisguise;
import me.valnemex.masks.mask.effects.MaskEffect;
import me.valnemex.masks.mask.effects.PvPEffect;
import me.valnemex.masks.mask.textures.MaskTexture;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface Mask {

  @Nonnull String getName();

  @Nonnull String getDisplayName();

  @Nonnull List<String> getLore();

  @Nonnull MaskEffect getEffect();

  @Nonnull PvPEffect getPvPEffect();

  @Nonnull MaskTexture getTexture();

  @Nonnull List<String> getWearCommands();

  @Nonnull List<String> getRemoveCommands();

  @Nonnull List<TimedCommand> getTimedCommands();

  @Nonnull Optional<MaskDisguise> getMaskDisguise();

  boolean isKeptOnDeath();

  boolean isNametagHidden();

  String getChatFormat();

  String getCustomJoinMessage();

  String getAddedPermission();

  /**
   * Delegates to the effect on each call; callers decide how often it runs.
   */
  default void whileWearing(@Nonnull Player player) {
    getEffect().apply(player);
  }

  boolean is(@Nonnull ItemStack itemStack);

  /**
   * Takes two stacks rather than one, so it can judge whether both are the same copy, not just
   * items of this mask.
   */
  boolean isExact(@Nonnull ItemStack stack, @Nonnull ItemStack other);

  @Nonnull ItemStack toItem();
}
