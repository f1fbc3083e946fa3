package me.valnemex.masks.clocker;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * A cyclic iterator which will start from the beginning of a list instead of marking
 * a list as empty when it reaches the end. There is no stop, but you can reset the
 * cursor at any time.
 *
 * @param <E> the type to cycle.
 */
public interface Cycle<E> {

    /**
     * Creates a new {@link Cycle} of {@code objects}.
     *
     * @param objects the objects to use as a backing.
     * @param <E>     the type to use.
     * @return the created cycle.
     */
    @Nonnull
    static <E> Cycle<E> of(@Nonnull List<E> objects) {
        // Per the contract above, next after the last element wraps to the first, and previous
        // before the first wraps to the last. Iteration never ends, and setCursor can move the
        // position at any time.
        return new CycleImpl<>(objects);
    }

    /**
     * Get the cursor
     *
     * @return Cursor.
     */
    int cursor();

    /**
     * Set the cursor.
     *
     * @param cursor new cursor
     */
    void setCursor(int cursor);

    /**
     * Get the current element
     *
     * @return Current element
     */
    @Nonnull
    E current();

    /**
     * Get the next element
     *
     * @return Next element
     */
    @Nonnull
    E next();

    /**
     * Get the previous element
     *
     * @return Previous element
     */
    @Nonnull
    E previous();

    /**
     * Get what the next cursor would be.
     *
     * @return Next cursor position
     */
    int nextPosition();

    /**
     * Get what the previous cursor would be.
     *
     * @return Previous cursor position
     */
    int previousPosition();

    /**
     * Peek at what object would next be returned by {@link Cycle#next}.
     *
     * @return Next element
     */
    @Nonnull
    E peekNext();

    /**
     * Peek at what object would next be returned by {@link Cycle#previous}.
     *
     * @return Previous element
     */
    @Nonnull
    E peekPrevious();

    /**
     * Get the list of values in backing.
     *
     * @return Backing values
     */
    @Nonnull
    List<E> getBacking();

    /**
     * Creates a new Cycle based on this Cycle's backing and its cursor
     *
     * @return A copy of this cycle
     */
    Cycle<E> copy();

}
