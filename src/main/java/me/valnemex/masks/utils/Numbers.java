package me.valnemex.masks.utils;

import java.util.Optional;

import javax.annotation.Nonnull;

/**
 * Class for checking various numbers.
 */
public final class Numbers {

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Numbers() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Attempts to parse the given {@code String} to an whole {@code Integer}.
     * If string couldn't be parsed, it will return Optional#empty().
     * *Note* This will only return positive whole number, 0 or any number below will fail.
     *
     * @param string the {@code Integer} in String.
     * @return an Optional of parsed {@code Integer}.
     */
    public static Optional<Integer> isWholePositive(@Nonnull String string) {
        int number;
        try {
            number = Integer.parseInt(string);
            // Zero and negatives are rejected: "0" and "-5" give empty, "12" gives 12.
            if (number <= 0) return Optional.empty();
        } catch (final NumberFormatException e) {
            // Non-numeric text and values outside int range, such as "2147483648", give empty.
            return Optional.empty();
        }
        return Optional.of(number);
    }
}
