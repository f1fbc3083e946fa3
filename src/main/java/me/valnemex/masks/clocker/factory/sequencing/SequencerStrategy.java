package me.valnemex.masks.clocker.factory.sequencing;

import me.valnemex.masks.clocker.Clocker;

/**
 * A functional interface that is used to allocate an integer.
 *
 */
@FunctionalInterface
public interface SequencerStrategy<T>
{

	/**
	 * Returns an integer based on the value passed in & the clocker
	 *
	 * @param t the element
	 * @param clocker the clocker
	 * @return an integer
	 */
	int allocate(T t, Clocker<T> clocker);

}
