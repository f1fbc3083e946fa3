package me.valnemex.masks.utils;

import java.util.function.Predicate;

import javax.annotation.Nonnull;

/**
 * Class providing helper methods for Predicates.
 */
public final class Predicates {

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Predicates() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Negates the given predicate.
     *
     * @param predicate the predicate to negate.
     * @param <T> type of the tested value.
     * @return a predicate true where the given one is false.
     */
    @Nonnull
    public static <T> Predicate<T> not(@Nonnull Predicate<T> predicate) {
        return predicate.negate();
    }
}
