package me.valnemex.masks.utils;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

/**
 * Class hiding text in an item's name: each hex digit of the text's bytes is written as a colour
 * code, which shows nothing and holds no space.
 */
public final class HiddenStrings {

    private static final char COLOR_CHAR = '\u00A7';

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private HiddenStrings() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Encodes the given text into colour codes only.
     *
     * @param text the text to hide.
     * @return the hidden text.
     */
    @Nonnull
    public static String encodeString(@Nonnull String text) {
        StringBuilder builder = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            String hex = String.format("%02x", b);
            builder.append(COLOR_CHAR).append(hex.charAt(0)).append(COLOR_CHAR).append(hex.charAt(1));
        }
        return builder.toString();
    }

    /**
     * Gives back the text hidden by {@link #encodeString(String)}.
     *
     * @param hidden the hidden text.
     * @return the original text, or an empty string when nothing is hidden in it.
     */
    @Nonnull
    public static String extractHiddenString(@Nonnull String hidden) {
        String hex = hidden.replace(String.valueOf(COLOR_CHAR), "");
        if (hex.length() % 2 != 0 || !hex.matches("[0-9a-f]*")) {
            return "";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
