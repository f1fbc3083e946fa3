package me.valnemex.masks.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Field;
import java.util.UUID;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.Mask;

import org.bukkit.inventory.meta.SkullMeta;

/**
 * Class helper methods for GameProfiles.
 */
public final class GameProfiles {

    private static final String[] EMPTY_TEXTURES = new String[]{};

    private GameProfiles() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Gets properties/textures values from SkullMeta
     *
     * @param skullMeta the SkullMeta to read properties from.
     *
     * @return String[] of size 2, or an empty array if the textures are missing.
     * | -- textures value
     * | -- textures signature
     */
    public static String[] getProperties(@Nonnull SkullMeta skullMeta) {
        String value = null;
        String signature = null;

        try {
            // Reads the private "profile" field of the runtime SkullMeta class by reflection; if
            // that field is absent, an empty array is returned.
            Field profileField = skullMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);

            GameProfile profile = (GameProfile) profileField.get(skullMeta);
            // A head without a profile has no textures.
            if (profile == null) return EMPTY_TEXTURES;
            PropertyMap propertyMap = profile.getProperties();

            // If several "textures" properties exist, the last one iterated wins.
            for (Property property : propertyMap.get("textures")) {
                value = property.getValue();
                signature = property.getSignature();

            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return EMPTY_TEXTURES;
        }
        // Both value and signature must be present, otherwise the result is empty rather than
        // holding nulls.
        return value == null || signature == null ? EMPTY_TEXTURES : new String[] { value, signature };
    }

    /**
     * Sets properties/textures for Given SkullMeta.
     *
     * @param mask the mask to set texture for.
     * @param skullMeta the SkullMeta to write properties into.
     */
    public static void setProperties(@Nonnull Mask mask, @Nonnull SkullMeta skullMeta) {
        // A fresh random UUID per call, so no two generated profiles share an id. The name is its
        // first 8 characters.
        final UUID uuid = UUID.randomUUID();
        final GameProfile profile = new GameProfile(uuid, uuid.toString().substring(0, 8));

        // Only the texture value comes from the mask.
        profile.getProperties().put("textures", new Property("textures", mask.getTexture().getValue(), " "));

        try {
            Field profileField = skullMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);
            profileField.set(skullMeta, profile);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // On failure the meta keeps its previous profile; the error is only printed.
            e.printStackTrace();
        }
    }
}
