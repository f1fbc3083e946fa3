/*
 * Moves a cursor over a fixed list and wraps at both ends. next and previous move the cursor and
 * return the new element, while the peek methods read the neighbour without moving. setCursor is
 * not range-checked, so a later current() can throw. An empty backing makes every position method
 * divide by zero.
 */
package me.valnemex.masks.clocker;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The {@link Cycle} behind {@link Cycle#of(List)}: the cursor wraps at both ends of the backing.
 *
 * @param <E> the type to cycle.
 */
final class CycleImpl<E> implements Cycle<E> {

    private final List<E> backing;
    private int cursor;

    CycleImpl(List<E> backing) {
        this.backing = backing;
    }

    @Override
    public int cursor() {
        return cursor;
    }

    @Override
    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    @Nonnull
    @Override
    public E current() {
        return backing.get(cursor);
    }

    @Nonnull
    @Override
    public E next() {
        cursor = nextPosition();
        return current();
    }

    @Nonnull
    @Override
    public E previous() {
        cursor = previousPosition();
        return current();
    }

    @Override
    public int nextPosition() {
        return (cursor + 1) % backing.size();
    }

    @Override
    public int previousPosition() {
        // Adding the size keeps the dividend non-negative. With 3 elements and cursor 0, (0 - 1 +
        // 3) % 3 = 2, the last element.
        return (cursor - 1 + backing.size()) % backing.size();
    }

    @Nonnull
    @Override
    public E peekNext() {
        return backing.get(nextPosition());
    }

    @Nonnull
    @Override
    public E peekPrevious() {
        return backing.get(previousPosition());
    }

    @Nonnull
    @Override
    public List<E> getBacking() {
        return backing;
    }

    @Override
    public Cycle<E> copy() {
        // The copy shares the same backing list but keeps its own cursor, so moving one cycle does
        // not move the other.
        CycleImpl<E> copy = new CycleImpl<>(backing);
        copy.setCursor(cursor);
        return copy;
    }
}
