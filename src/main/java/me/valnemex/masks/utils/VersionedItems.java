package me.valnemex.masks.utils;

import javax.annotation.Nonnull;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Class for storing items which only exist on newer/older version.
 */
public enum VersionedItems {
    /**
     * Arguments are data byte, pre-13 material name, then 13+ material name.
     */
    SKULL_ITEM((byte)3, "SKULL_ITEM", "PLAYER_HEAD"),
    BLACK_STAINED_GLASS_PANE((byte)15, "STAINED_GLASS_PANE", "BLACK_STAINED_GLASS_PANE"),
    LIGHT_WEIGHTED_PRESSURE_PLATE((byte)0, "GOLD_PLATE", "LIGHT_WEIGHTED_PRESSURE_PLATE"),
    HEAVY_WEIGHTED_PRESSURE_PLATE((byte)0, "IRON_PLATE", "HEAVY_WEIGHTED_PRESSURE_PLATE");

    private static final String VERSION = Bukkit.getVersion();
    /**
     * Takes the second dot-separated part of the server version and drops ")". Example: a string
     * ending "(MC: 1.12.2)" gives 12, one ending "(MC: 1.8)" gives 8. It is computed once at class
     * load, and a parse failure there fails class initialization.
     */
    static final int VERSION_NUM = Integer.parseInt(VERSION.split("\\.")[1].replace(")", ""));

    private final byte data;
    private final String olderName;
    private final String newerName;

    /**
     * Builds and Returns the corresponding ItemStack to this versioned item.
     * @return ItemStack corresponding to this item depending on your version.
     */
    @Nonnull
    public ItemStack toItemStack() {
        // Below 13 the legacy name plus data byte picks the variant, e.g. SKULL_ITEM with 3. From
        // 13 each variant has its own name and no data value is needed.
        return VERSION_NUM < 13 ? new ItemStack(Material.matchMaterial(olderName), 1, data) :
                new ItemStack(Material.matchMaterial(newerName), 1);
    }

    /**
     * Returns the corresponding material to this versioned item.
     *
     * @return material for this item depending on your version.
     */
    @Nonnull
    public Material getMaterial() {
        // Material.matchMaterial returns null when the name is unknown on the running server.
        return VERSION_NUM < 13 ? Material.matchMaterial(olderName) : Material.matchMaterial(newerName);
    }

    VersionedItems(byte data, String olderName, String newerName) {
        this.data = data;
        this.olderName = olderName;
        this.newerName = newerName;
    }
}
