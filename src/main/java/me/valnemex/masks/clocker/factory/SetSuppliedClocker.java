package me.valnemex.masks.clocker.factory;

import java.util.Set;
import java.util.function.Supplier;

import me.valnemex.masks.clocker.AbstractClocker;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategy;

/**
 * The clocker implementation whose sequences are backed by the sets of a supplier.
 *
 */
class SetSuppliedClocker<E> extends AbstractClocker<E> {

    private final Supplier<Set<E>> supplier;

    /**
     * Creates a new instance of {@link SetSuppliedClocker}
     *
     * @param capacity the capacity of the clocker
     * @param strategy the strategy used to get a new index
     * @param supplier the supplier of each sequence's set
     */
    SetSuppliedClocker(int capacity, SequencerStrategy<E> strategy, Supplier<Set<E>> supplier) {
        super(capacity, strategy);
        this.supplier = supplier;
    }

    @Override
    protected Set<E> createSet() {
        return supplier.get();
    }
}
