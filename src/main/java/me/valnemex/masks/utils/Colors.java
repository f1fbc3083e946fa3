package me.valnemex.masks.utils;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.annotation.Nonnull;

import org.bukkit.ChatColor;

/**
 * Class turning {@code &} colour codes into the server's or the console's colours.
 */
public final class Colors {

    /**
     * ANSI escape per colour code, for the console.
     */
    private static final Map<Character, String> ANSI = ImmutableMap.<Character, String>builder()
            .put('0', "\u001B[0;30m").put('1', "\u001B[0;34m").put('2', "\u001B[0;32m")
            .put('3', "\u001B[0;36m").put('4', "\u001B[0;31m").put('5', "\u001B[0;35m")
            .put('6', "\u001B[0;33m").put('7', "\u001B[0;37m").put('8', "\u001B[0;90m")
            .put('9', "\u001B[0;94m").put('a', "\u001B[0;92m").put('b', "\u001B[0;96m")
            .put('c', "\u001B[0;91m").put('d', "\u001B[0;95m").put('e', "\u001B[0;93m")
            .put('f', "\u001B[0;97m").put('k', "\u001B[5m").put('l', "\u001B[1m")
            .put('m', "\u001B[9m").put('n', "\u001B[4m").put('o', "\u001B[3m")
            .put('r', "\u001B[0m")
            .build();

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Colors() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Turns the {@code &} colour codes of the given text into the server's colour codes.
     *
     * @param text the text to colour.
     * @return the coloured text.
     */
    @Nonnull
    public static String parse(@Nonnull String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Turns the {@code &} colour codes of the given text into ANSI escapes, for the console.
     *
     * @param text the text to colour.
     * @return the text with ANSI escapes.
     */
    @Nonnull
    public static String parseAnsi(@Nonnull String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            String escape = i + 1 < text.length() && text.charAt(i) == '&'
                    ? ANSI.get(Character.toLowerCase(text.charAt(i + 1))) : null;
            if (escape == null) {
                builder.append(text.charAt(i));
            } else {
                builder.append(escape);
                i++;
            }
        }
        return builder.toString();
    }
}
