package me.valnemex.masks.clocker.factory.sequencing;

import me.valnemex.masks.clocker.Clocker;

/**
 * The generic functional interface for a sequencer strategy that does not need
 * a value for allocation.
 *
 */
@FunctionalInterface
public interface GenericSequencerStrategy extends SequencerStrategy<Object>
{

	int allocate(Clocker<?> clocker);

	@SuppressWarnings("unchecked")
    default <T> SequencerStrategy<T> cast() {
		// This unchecked cast holds because allocation never reads the element.
		return (SequencerStrategy<T>) this;
	}

	/**
	 * The element is ignored. Implement the one-argument form instead.
	 */
	@Override
	@Deprecated
	default int allocate(Object o, Clocker<Object> clocker)
	{
		return allocate(clocker);
	}
}
