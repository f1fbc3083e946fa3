package me.valnemex.masks.utils;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Class for creating ItemStacks with fluent interfaces.
 */
public final class ItemStacks {

    /**
     * The builder mutates this stack in place, and build() returns this same instance. So
     * of(ItemStack) modifies the caller's stack.
     */
    private final ItemStack itemStack;

    private ItemStacks(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    private ItemStacks(Material material) {
        this(new ItemStack(material));
    }

    /**
     * Creates a new ItemStack builder with the given material.
     *
     * @param material material of the ItemStack.
     * @return a new ItemStacks object.
     */
    public static ItemStacks of(Material material) {
        return new ItemStacks(Objects.requireNonNull(material, "material"));
    }

    /**
     * Creates a new ItemStack builder with the given ItemStack.
     *
     * @param itemStack ItemStack to modify
     * @return a new ItemStacks object.
     */
    public static ItemStacks of(ItemStack itemStack) {
        return new ItemStacks(Objects.requireNonNull(itemStack, "itemStack"));
    }

    /**
     * Sets the amount of the ItemStack.
     *
     * @param amount the amount of ItemStack.
     * @return the current builder!
     */
    public ItemStacks amount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    /**
     * Adds the specified enchantments with levels to the ItemStack.
     *
     * @param enchantments map of Enchantment with levels.
     * @return the current builder!
     */
    public ItemStacks enchant(Map<Enchantment, Integer> enchantments) {
        enchantments.forEach(this::enchant);
        return this;
    }

    /**
     * Adds the specified enchantment with the level to the ItemStack.
     *
     * @param enchantment to add to ItemStack
     * @param level level of enchantment.
     * @return the current builder!
     */
    public ItemStacks enchant(Enchantment enchantment, int level) {
        // Bukkit's addEnchantment rejects an enchantment that cannot apply to the item or a level
        // outside its range with IllegalArgumentException.
        itemStack.addEnchantment(enchantment, level);
        return this;
    }

    /**
     * Sets the durability for the ItemStack.
     *
     * @param durability durability of the ItemStack.
     * @return the current builder!
     */
    public ItemStacks durability(int durability) {
        // The cast keeps only the low 16 bits. Example: 40000 becomes -25536.
        itemStack.setDurability((short) durability);
        return this;
    }

    /**
     * Applies changes for the ItemStack's meta.
     *
     * @param type the meta type to update.
     * @param updates updates to apply for meta.
     * @return the current builder!
     * @param <T> the type of the ItemMeta.
     */
    @SafeVarargs
    public final <T extends ItemMeta> ItemStacks meta(Class<T> type, Consumer<T>... updates) {
        // Bukkit's getItemMeta hands back a copy, so changes must be written back with setItemMeta
        // below.
        ItemMeta meta = itemStack.getItemMeta();
        // A null meta throws NullPointerException with message "itemMeta". A meta not of the given
        // type skips all updates without error.
        if (type.isInstance(Objects.requireNonNull(meta, "itemMeta"))) {
            // Updates run in argument order on the same meta object, so later ones see earlier
            // changes.
            Arrays.stream(updates).forEach(consumer -> consumer.accept(type.cast(meta)));
            itemStack.setItemMeta(meta);
        }
        return this;
    }

    /**
     * Meta builder that allows to modify every ItemMeta.
     *
     * @param updates updates to apply for meta.
     * @return the current builder!
     */
    @SafeVarargs
    public final ItemStacks meta(Consumer<ItemMeta>... updates) {
        // Every ItemMeta is an instance of ItemMeta.class, so these updates always apply when a
        // meta exists.
        return meta(ItemMeta.class, updates);
    }

    /**
     * Builds the actual ItemStack.
     *
     * @return an ItemStack configured from the builder.
     */
    public ItemStack build() {
        return this.itemStack;
    }

    /**
     * Checks if the given ItemStack is valid.
     * valid means: != null, type != AIR and amount >= 1
     *
     * @param stack ItemStack to check for.
     * @return whether the ItemStack is valid or not.
     */
    public static boolean isValid(@Nullable ItemStack stack) {
        return stack != null && stack.getType() != Material.AIR && stack.getAmount() >= 1;
    }
}
