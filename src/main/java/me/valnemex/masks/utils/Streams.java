package me.valnemex.masks.utils;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

/**
 * Class providing helper methods for Streams.
 */
public final class Streams {

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Streams() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Concat the given Streams into one.
     *
     * @param streams Streams to concat.
     * @param <T> of the Stream.
     * @return the concatenated steams.
     */
    @SafeVarargs
    public static <T> Stream<T> concat(@Nonnull Stream<T>... streams) {
        // Streams are joined lazily in argument order; with no arguments the result is empty.
        // flatMap closes each inner stream after its contents are consumed, so the inputs cannot
        // be reused.
        return Stream.of(streams).flatMap(stream -> stream);
    }

    /**
     * Concat the given integer Streams into one.
     *
     * @param streams integer Streams to concat.
     * @return the concatenated integer streams.
     */
    public static IntStream concat(@Nonnull IntStream... streams) {
        // Same ordering and closing rules as the object version, kept as primitive ints.
        return Stream.of(streams).flatMapToInt(stream -> stream);
    }
}
