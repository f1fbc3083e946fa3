package me.valnemex.masks.clocker;

import com.google.common.collect.Iterators;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategy;

/**
 * The base {@link Clocker}: a set spread over {@code capacity} sequences, each backed by a set of
 * {@link #createSet()}. A new element goes into the sequence its {@link SequencerStrategy} picks.
 *
 * @param <E> the type of the elements.
 */
public abstract class AbstractClocker<E> extends AbstractSet<E> implements Clocker<E> {

    private final int capacity;
    private final SequencerStrategy<E> strategy;
    /**
     * Made on first use, so that subclasses can set up what createSet needs first.
     */
    private List<ClockerSequence<E>> sequences;
    private Cycle<ClockerSequence<E>> cycle;

    protected AbstractClocker(int capacity, SequencerStrategy<E> strategy) {
        this.capacity = capacity;
        this.strategy = strategy;
    }

    /**
     * Creates the set backing one sequence.
     *
     * @return a new empty set.
     */
    protected abstract Set<E> createSet();

    @Override
    public int getSequenceCount() {
        return getSequences().size();
    }

    @Nonnull
    @Override
    public ClockerSequence<E> getSequence(int index) {
        return getSequences().get(index);
    }

    @Nonnull
    @Override
    public List<ClockerSequence<E>> getSequences() {
        if (sequences == null) {
            List<ClockerSequence<E>> list = new ArrayList<>(capacity);
            for (int i = 0; i < capacity; i++) {
                list.add(new ClockerSequence<>(createSet()));
            }
            sequences = Collections.unmodifiableList(list);
        }
        return sequences;
    }

    @Nonnull
    @Override
    public Cycle<ClockerSequence<E>> asCycle() {
        if (cycle == null) {
            cycle = Cycle.of(getSequences());
        }
        return cycle;
    }

    @Override
    public boolean add(E e) {
        return !contains(e) && getSequence(strategy.allocate(e, this)).elements.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return getSequences().stream().anyMatch(sequence -> sequence.elements.remove(o));
    }

    @Override
    public boolean contains(Object o) {
        return getSequences().stream().anyMatch(sequence -> sequence.elements.contains(o));
    }

    @Override
    public int size() {
        return getSequences().stream().mapToInt(ClockerSequence::size).sum();
    }

    @Nonnull
    @Override
    public Iterator<E> iterator() {
        return Iterators.concat(Iterators.transform(getSequences().iterator(), ClockerSequence::iterator));
    }

    @Override
    public void clear() {
        getSequences().forEach(sequence -> sequence.elements.clear());
    }
}
