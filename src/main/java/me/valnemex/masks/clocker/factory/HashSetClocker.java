package me.valnemex.masks.clocker.factory;

import java.util.HashSet;
import java.util.Set;

import me.valnemex.masks.clocker.AbstractClocker;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategy;

/**
 * The clocker implementation that utilizes a {@link HashSet} as storage
 * for clockers.
 *
 */
class HashSetClocker<E> extends AbstractClocker<E> {

    /**
     * Creates a new instance of {@link HashSetClocker}
     *
     * @param capacity the capacity of the clocker
     * @param strategy the strategy used to get a new index
     */
    HashSetClocker(int capacity, SequencerStrategy<E> strategy) { super(capacity, strategy); }

    @Override
    protected Set<E> createSet() {
        // A plain HashSet has no locking. Share this clocker across threads only behind outside
        // synchronization. It accepts one null element.
        return new HashSet<>();
    }
}
