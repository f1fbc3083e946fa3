package me.valnemex.masks.clocker.factory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import me.valnemex.masks.clocker.AbstractClocker;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategy;

/**
 * The clocker implementation that utilizes a synchronized {@link HashSet} as storage
 * for clockers.
 *
 */
class SynchronizedHashSetClocker<E> extends AbstractClocker<E> {

    /**
     * Creates a new instance of {@link SynchronizedHashSetClocker}
     *
     * @param capacity the capacity of the clocker
     * @param strategy the strategy used to get a new index
     */
    SynchronizedHashSetClocker(int capacity, SequencerStrategy<E> strategy) { super(capacity, strategy); }

    @Override
    protected Set<E> createSet() {
        // Single calls lock on the wrapper, but iterating it must be wrapped in synchronized on
        // the returned set, or concurrent changes may break it.
        return Collections.synchronizedSet(new HashSet<>());
    }
}
