package me.valnemex.masks.clocker.factory.sequencing;

import java.util.Comparator;
import java.util.stream.IntStream;

import me.valnemex.masks.clocker.Clocker;

/**
 * The sequencer strategies offered to clockers.
 *
 */
public final class SequencerStrategies {

	private static final GenericSequencerStrategy LOWEST_SIZE = clocker -> IntStream
			.range(0, clocker.getSequenceCount()).boxed()
			.min(Comparator.comparingInt(index -> clocker.getSequence(index).size()))
			.orElse(0);

	/**
	 * Picks the index of the smallest sequence, the first one when several are equally small.
	 *
	 * @param <T> the clocker datatype
	 * @return the strategy
	 */
	public static <T> SequencerStrategy<T> lowestSize() {
		return LOWEST_SIZE.cast();
	}

	private SequencerStrategies() { throw new UnsupportedOperationException("This class cannot be instantiated"); }

}
