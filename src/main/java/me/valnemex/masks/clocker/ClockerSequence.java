package me.valnemex.masks.clocker;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * One subset of a {@link Clocker}, processed as one job.
 *
 * @param <E> the type of the elements.
 */
public final class ClockerSequence<E> implements Iterable<E> {

    final Set<E> elements;

    ClockerSequence(Set<E> elements) {
        this.elements = elements;
    }

    public int size() {
        return elements.size();
    }

    @Nonnull
    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }
}
