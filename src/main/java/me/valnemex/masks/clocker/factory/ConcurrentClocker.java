package me.valnemex.masks.clocker.factory;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.valnemex.masks.clocker.AbstractClocker;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategy;

/**
 * The clocker implementation that utilizes a {@link ConcurrentHashMap} as storage
 * for clockers.
 *
 */
class ConcurrentClocker<E> extends AbstractClocker<E> {

    /**
     * Creates a new instance of {@link ConcurrentClocker}
     *
     * @param capacity the capacity of the clocker
     * @param strategy the strategy used to get a new index
     */
    ConcurrentClocker(int capacity, SequencerStrategy<E> strategy) { super(capacity, strategy); }

    @Override
    protected Set<E> createSet() {
        // The key set is backed by a ConcurrentHashMap. It rejects null elements, and iterating it
        // never throws ConcurrentModificationException.
        return ConcurrentHashMap.newKeySet();
    }
}
