/*
 * Holds an immutable mask definition built from a configuration, and can also create its own skull
 * item and recognise such items later. toItem writes the coloured display name, a space and an
 * encoded random UUID, plus the lore and a texture profile. is matches an item by that name prefix
 * and its texture, while isExact also compares the suffixes after the last space, to tell specific
 * copies apart. Equality and hashing use only the lower-cased name.
 */
package me.valnemex.masks.mask;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import me.valnemex.masks.MasksPlugin;
import me.valnemex.masks.mask.commands.TimedCommand;
import me.valnemex.masks.mask.configurations.MaskConfiguration;
import me.valnemex.masks.mask.disguises.MaskDisguise;
import me.valnemex.masks.mask.effects.MaskEffect;
import me.valnemex.masks.mask.effects.PvPEffect;
import me.valnemex.masks.mask.textures.MaskTexture;
import me.valnemex.masks.utils.Colors;
import me.valnemex.masks.utils.GameProfiles;
import me.valnemex.masks.utils.HiddenStrings;
import me.valnemex.masks.utils.ItemStacks;
import me.valnemex.masks.utils.VersionedItems;

import org.apache.commons.lang.StringUtils;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMask implements Mask {

  private final String name;
  private final String displayName;
  private final List<String> lore;

  private final List<String> wearCommands;
  private final List<String> removeCommands;
  private final List<TimedCommand> timedCommands;

  private final boolean keptOnDeath;
  private final boolean nametagHidden;

  private final String chatFormat;
  private final String customJoinMessage;
  private final String addedPermission;

  /**
   * The effect, PvP effect and texture are always built from the configuration; only the disguise
   * may be null.
   */
  private final MaskEffect maskEffect;
  private final PvPEffect pvpEffect;
  private final MaskTexture maskTexture;
  /**
   * Null when the configuration supplies no disguise; getMaskDisguise wraps it back into an
   * Optional.
   */
  private final MaskDisguise maskDisguise;

  /**
   * Passes every configured setting to the constructor in order, builds the effect, PvP effect and
   * texture from the configuration, and turns an absent disguise into null.
   */
  public static Mask of(MasksPlugin plugin, MaskConfiguration configuration) {
    return new CraftMask(
        configuration.getName(),
        configuration.getDisplayName(),
        configuration.getLore(),
        configuration.getWearCommands(),
        configuration.getRemoveCommands(),
        configuration.getTimedCommands(),
        configuration.isKeptOnDeath(),
        configuration.isNametagHidden(),
        configuration.getChatFormat(),
        configuration.getCustomJoinMessage(),
        configuration.getAddedPermission(),
        MaskEffect.fromConfig(configuration),
        PvPEffect.fromConfig(configuration),
        MaskTexture.fromConfig(configuration),
        configuration.getMaskDisguise(plugin).orElse(null)
    );
  }

  @Nonnull
  @Override
  public String getName() {
    return name;
  }

  @Nonnull
  @Override
  public String getDisplayName() {
    // Colour codes are parsed on every call, so the field keeps the raw configured text.
    return Colors.parse(displayName);
  }

  @Nonnull
  @Override
  public List<String> getLore() {
    // Returns a fresh list of colour-parsed lines on each call, leaving the stored list as it was.
    return lore
        .stream()
        .map(Colors::parse)
        .collect(Collectors.toList());
  }

  @Nonnull
  @Override
  public MaskEffect getEffect() {
    return maskEffect;
  }

  @Nonnull
  @Override
  public PvPEffect getPvPEffect() {
    return pvpEffect;
  }

  @Nonnull
  @Override
  public MaskTexture getTexture() {
    return maskTexture;
  }

  @Nonnull
  @Override
  public List<String> getWearCommands() {
    return wearCommands;
  }

  @Nonnull
  @Override
  public List<String> getRemoveCommands() {
    return removeCommands;
  }

  @Nonnull
  @Override
  public List<TimedCommand> getTimedCommands() {
    return timedCommands;
  }

  @Nonnull
  @Override
  public Optional<MaskDisguise> getMaskDisguise() {
    return Optional.ofNullable(maskDisguise);
  }

  @Override
  public boolean isKeptOnDeath() {
    return keptOnDeath;
  }

  @Override
  public boolean isNametagHidden() {
    return nametagHidden;
  }

  @Override
  public String getChatFormat() {
    return chatFormat;
  }

  @Override
  public String getCustomJoinMessage() {
    return customJoinMessage;
  }

  @Override
  public String getAddedPermission() {
    return addedPermission;
  }

  @Override
  public boolean is(@Nonnull ItemStack stack) {
    // Anything other than the version's skull material is rejected before the meta is cast to
    // SkullMeta.
    if (stack.getType() != VersionedItems.SKULL_ITEM.getMaterial()) {
      return false;
    }

    SkullMeta itemMeta = (SkullMeta) stack.getItemMeta();

    String displayName = itemMeta.getDisplayName();

    if (displayName == null) {
      return false;
    }

    // Drops everything from the last space on, which removes the suffix that toItem adds; for a
    // name "Fire Mask" plus " " plus a suffix, this leaves "Fire Mask", which must equal
    // getDisplayName. A name with no space is compared whole.
    if (!StringUtils.substringBeforeLast(displayName, " ").equals(getDisplayName())) {
      return false;
    }

    // The first game-profile property must equal this mask's texture value, so an item with no
    // properties never matches.
    String[] properties = GameProfiles.getProperties(itemMeta);
    return properties.length != 0 && maskTexture.getValue().equals(properties[0]);
  }

  @Override
  public boolean isExact(@Nonnull ItemStack stack, @Nonnull ItemStack other) {
    // Both stacks must first count as this mask's items before their suffixes are compared.
    if (!(is(stack) && is(other))) {
      return false;
    }

    String displayName = stack.getItemMeta().getDisplayName();

    if (displayName == null) {
      return false;
    }

    String otherDisplayName = other.getItemMeta().getDisplayName();

    if (otherDisplayName == null) {
      return false;
    }

    // The text after the last space is the suffix written by toItem; each toItem call embeds a new
    // random UUID there, so items from separate calls carry different UUIDs.
    String hiddenPart = StringUtils.substringAfterLast(displayName, " ");
    String otherHiddenPart = StringUtils.substringAfterLast(otherDisplayName, " ");

    return HiddenStrings
        .extractHiddenString(hiddenPart)
        .equals(HiddenStrings.extractHiddenString(otherHiddenPart));
  }

  @Nonnull
  @Override
  public ItemStack toItem() {
    return ItemStacks
        .of(VersionedItems.SKULL_ITEM.toItemStack())
        .meta(ItemMeta.class, meta -> meta.setDisplayName(getDisplayName() + " " + HiddenStrings.encodeString(UUID.randomUUID().toString())))
        .meta(ItemMeta.class, meta -> meta.setLore(getLore()))
        .meta(SkullMeta.class, meta -> GameProfiles.setProperties(this, meta))
        .build();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    CraftMask mask = (CraftMask) o;
    // Names compare case-insensitively, so masks named "Fire" and "fire" are equal; hashCode also
    // lower-cases, so equal masks hash alike.
    return Objects.equals(name.toLowerCase(), mask.name.toLowerCase());
  }

  @Override
  public int hashCode() {
    return Objects.hash(name.toLowerCase());
  }

  private CraftMask(String name,
                    String displayName,
                    List<String> lore,
                    List<String> wearCommands,
                    List<String> removeCommands,
                    List<TimedCommand> timedCommands,
                    boolean keptOnDeath,
                    boolean nametagHidden,
                    String chatFormat,
                    String customJoinMessage,
                    String addedPermission,
                    MaskEffect maskEffect,
                    PvPEffect pvpEffect,
                    MaskTexture maskTexture,
                    MaskDisguise maskDisguise) {
    this.name = name;
    this.displayName = displayName;
    this.lore = lore;
    this.wearCommands = wearCommands;
    this.removeCommands = removeCommands;
    this.timedCommands = timedCommands;
    this.keptOnDeath = keptOnDeath;
    this.nametagHidden = nametagHidden;
    this.chatFormat = chatFormat;
    this.customJoinMessage = customJoinMessage;
    this.addedPermission = addedPermission;
    this.maskEffect = maskEffect;
    this.pvpEffect = pvpEffect;
    this.maskTexture = maskTexture;
    this.maskDisguise = maskDisguise;
  }
}
