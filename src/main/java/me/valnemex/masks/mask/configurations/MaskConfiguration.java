/*
 * Reads one mask's YAML file and turns its keys into typed values: strings, command lists, timed
 * commands, potion effect sets and an optional disguise. reload must run before any getter except
 * getName and getFile, because fileConfiguration stays null until then. Each getter reads the
 * loaded configuration on every call and caches nothing. Missing list sections give a new empty
 * list or set instead of null.
 */
package me.valnemex.masks.mask.configurations;

import com.google.common.io.Files;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.mask.commands.TimedCommand;
import me.valnemex.masks.mask.disguises.MaskDisguise;
import me.valnemex.masks.mask.effects.EffectData;
import me.valnemex.masks.utils.Numbers;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.potion.PotionEffectType;

public final class MaskConfiguration {

  private final File file;
  private FileConfiguration fileConfiguration;

  public static MaskConfiguration of(@Nonnull final File file) {
    return new MaskConfiguration(file);
  }

  private MaskConfiguration(final File file) {
    this.file = file;
  }

  public void reload() {
    this.fileConfiguration = YamlConfiguration.loadConfiguration(this.file);
  }

  @Nonnull
  public String getName() {
    // For example, a file named wolf.yml gives the name wolf.
    return Files.getNameWithoutExtension(this.file.getName());
  }

  public String getDisplayName() {
    return this.fileConfiguration.getString("itemName");
  }

  @Nonnull
  public List<String> getLore() {
    return this.fileConfiguration.contains("lore") ? this.fileConfiguration.getStringList("lore") : new ArrayList<>();
  }

  @Nonnull
  public List<String> getWearCommands() {
    return this.fileConfiguration.contains("on-wear-commands")
      ? this.fileConfiguration.getStringList("on-wear-commands")
      : new ArrayList<>();
  }

  @Nonnull
  public List<String> getRemoveCommands() {
    return this.fileConfiguration.contains("on-remove-commands")
      ? this.fileConfiguration.getStringList("on-remove-commands")
      : new ArrayList<>();
  }

  @Nonnull
  public List<TimedCommand> getTimedCommands() {
    if (!this.fileConfiguration.contains("timed-commands")) {
      return new ArrayList<>();
    }
    // Only keys that parse as a positive long become entries, and each key is a delay in seconds.
    // For example, key 30 gives a 30-second Duration paired with the list under timed-commands.30,
    // while keys such as 0, -5 or abc are dropped.
    return this.fileConfiguration.getConfigurationSection("timed-commands").getKeys(false).stream()
      .filter(this::isValidLong)
      .map(key -> new TimedCommand(Duration.ofSeconds(Long.parseLong(key)),
        this.fileConfiguration.getStringList("timed-commands." + key)))
      .collect(Collectors.toList());

  }

  @Nonnull
  public Optional<MaskDisguise> getMaskDisguise(final MasksPlugin plugin) {
    // Empty when the plugin has no disguise manager or when the manager finds no usable disguise
    // in this file.
    return plugin.getDisguiseManager()
      .flatMap(manager -> manager.fromConfig(this.fileConfiguration));
  }

  /**
   * Numbers that overflow a long, and non-numbers, throw NumberFormatException and count as
   * invalid.
   */
  private boolean isValidLong(final String s) {
    try {
      return Long.parseLong(s) > 0;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public boolean isKeptOnDeath() {
    return this.fileConfiguration.getBoolean("keep-on-death");
  }

  public boolean isNametagHidden() {
    return this.fileConfiguration.getBoolean("hide-nametag");
  }

  public String getChatFormat() {
    return this.fileConfiguration.getString("chat-format");
  }

  public String getCustomJoinMessage() {
    return this.fileConfiguration.getString("custom-join-message");
  }

  public String getAddedPermission() {
    return this.fileConfiguration.getString("add-permission");
  }

  @Nonnull
  public Set<EffectData> getPotionTypesPvP() {
    // Entries use the type;amplifier;seconds form. EffectData does not override equals, so the set
    // holds one element per entry, except that all malformed entries share the single DEFAULT
    // instance.
    return this.fileConfiguration.contains("effects-on-pvp")
      ? this.fileConfiguration.getStringList("effects-on-pvp").stream()
      .map(this::byNameTime)
      .collect(Collectors.toSet())
      : new HashSet<>();
  }

  /**
   * Parses type;amplifier. For example, SPEED;2 gives amplifier 2 with duration 0, and
   * EffectData.apply later replaces that zero with a per-type default. A wrong part count, an
   * unknown type or a rejected amplifier yields DEFAULT.
   */
  private EffectData byName(final String s) {
    if (!s.contains(";")) {
      return EffectData.DEFAULT;
    }
    final String[] parts = s.split(";");
    if (parts.length != 2) {
      return EffectData.DEFAULT;
    }
    final PotionEffectType type = PotionEffectType.getByName(parts[0]);
    return type == null ? EffectData.DEFAULT
      : Numbers.isWholePositive(parts[1])
      .map(amplifier -> new EffectData(type, 0, amplifier))
      .orElse(EffectData.DEFAULT);
  }

  /**
   * Seconds become ticks at 20 per second, so REGENERATION;1;5 gives amplifier 1 and 100 ticks. A
   * failure at any part yields DEFAULT.
   */
  private EffectData byNameTime(final String s) {
    if (!s.contains(";")) {
      return EffectData.DEFAULT;
    }
    final String[] parts = s.split(";");
    if (parts.length != 3) {
      return EffectData.DEFAULT;
    }
    final PotionEffectType type = PotionEffectType.getByName(parts[0]);
    return type == null ? EffectData.DEFAULT
      : Numbers.isWholePositive(parts[1])
      .map(amplifier ->
        Numbers.isWholePositive(parts[2])
          .map(seconds -> new EffectData(type, seconds * 20, amplifier))
          .orElse(EffectData.DEFAULT))
      .orElse(EffectData.DEFAULT);
  }

  @Nonnull
  public Set<EffectData> getPotionTypes() {
    // getStringList gives an empty list when potionType is absent, so this returns an empty set.
    return this.fileConfiguration.getStringList("potionType")
      .stream()
      .map(this::byName)
      .collect(Collectors.toSet());
  }

  @Nonnull
  public String getTextureValue() {
    // Falls back to a single space when texture.value is absent.
    return this.fileConfiguration.getString("texture.value", " ");
  }

  public File getFile() {
    return this.file;
  }

  public FileConfiguration getFileConfiguration() {
    return this.fileConfiguration;
  }

}
