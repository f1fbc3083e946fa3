/*
 * Wraps one texture string as an immutable value, made either directly from a string or from a
 * mask configuration's texture value.
 */
package me.valnemex.masks.mask.textures;

import javax.annotation.Nonnull;

import me.valnemex.masks.mask.configurations.MaskConfiguration;

public final class MaskTexture {

    private final String value;

    @Nonnull
    public static MaskTexture of(@Nonnull String value) {
        return new MaskTexture(value);
    }

    @Nonnull
    public static MaskTexture fromConfig(@Nonnull MaskConfiguration configuration) {
        // The string is read once, so later changes to the configuration are not reflected in this
        // texture.
        return of(configuration.getTextureValue());
    }

    private MaskTexture(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
