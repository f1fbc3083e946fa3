package me.valnemex.masks.clocker.factory;

import java.util.Set;
import java.util.function.Supplier;

import me.valnemex.masks.clocker.Clocker;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategy;

/**
 * The class that creates every clocker implementation.
 *
 * End developers should use this class to instantiate a clocker.
 *
 */
public final class ClockerProducer {

	/**
	 * Produces a new clocker with given values.
	 *
	 * @param capacity The capacity of the set
	 * @param strategy The strategy used for this clocker to get a new index
	 * @param supplier The supplier used to supply a new storage set
	 * @param <E> the clocker datatype
	 * @return a new instance of {@link SetSuppliedClocker}
	 */
	public static <E> Clocker<E> newClocker(int capacity, SequencerStrategy<E> strategy, Supplier<Set<E>> supplier) {
		// The supplier decides which Set backs the new clocker, and so whether it is safe to share
		// between threads.
		return new SetSuppliedClocker<>(capacity, strategy, supplier);
	}

	/**
	 * Creates a new clocker that uses a {@link java.util.HashSet} as the storage.
	 * 
	 * @param capacity The capacity of the set
	 * @param strategy the strategy used to get a new index
	 * @param <E> the clocker type
	 * @return a new instance of {@link HashSetClocker}
	 */
	public static <E> Clocker<E> newHashSetClocker(int capacity, SequencerStrategy<E> strategy) {
		return new HashSetClocker<>(capacity, strategy);
	}

	/**
	 * Creates a new clocker that uses a synchronized {@link java.util.HashSet} as the storage.
	 *
	 * @param capacity The capacity of the set
	 * @param strategy the strategy used to get a new index
	 * @param <E> the clocker type
	 * @return a new instance of {@link SynchronizedHashSetClocker}
	 */
	public static <E> Clocker<E> newSynchronizedHashSetClocker(int capacity, SequencerStrategy<E> strategy) {
		// Pick this one when several threads touch the clocker but each only adds, removes or
		// checks single elements.
		return new SynchronizedHashSetClocker<>(capacity, strategy);
	}

	/**
	 * Creates a new clocker that uses a {@link java.util.concurrent.ConcurrentHashMap} as the storage.
	 *
	 * @param capacity The capacity of the set
	 * @param strategy the strategy used to get a new index
	 * @param <E> the clocker type
	 * @return a new instance of {@link ConcurrentClocker}
	 */
	public static <E> Clocker<E> newConcurrentClocker(int capacity, SequencerStrategy<E> strategy) {
		// Pick this one for shared use where callers also iterate the set while other threads
		// change it.
		return new ConcurrentClocker<>(capacity, strategy);
	}

	 /**
	  * Throwing here means even reflective construction fails. This class only offers static
	  * factories.
	  */
	 private ClockerProducer() { throw new UnsupportedOperationException("This class cannot be instantiated"); }

}
