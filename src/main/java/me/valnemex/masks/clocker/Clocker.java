package me.valnemex.masks.clocker;

import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * The Clocker is a type of delegating set to wrap around any amount of subsets to give the developer
 * the power to split a job into smaller jobs, each processed one {@link ClockerSequence} at a time.
 *
 * @param <E> the type to use, can be anything (e.g. {@link java.util.UUID}).
 */
public interface Clocker<E> extends Set<E> {

    int getSequenceCount();

    @Nonnull
    ClockerSequence<E> getSequence(int index);

    @Nonnull
    List<ClockerSequence<E>> getSequences();

    /**
     * The sequences in a cycle that never ends. ClockerWorker takes one sequence per run.
     */
    @Nonnull
    Cycle<ClockerSequence<E>> asCycle();

}
