package me.valnemex.masks.clocker;

import java.time.Duration;
import java.util.Iterator;

import javax.annotation.Nonnull;

import me.valnemex.masks.clocker.factory.ClockerProducer;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategies;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * The base type for taking advantage of the {@link Clocker} system.
 *
 * @param <T> the type to operate with.
 * @see Clocker
 */
public abstract class ClockerWorker<T> implements AutoCloseable {

    private final long cycleEvery;
    /**
     * Six sequences in all. The lowestSize strategy places elements so that the work is spread
     * across them.
     */
    protected final Clocker<T> clocker = ClockerProducer.newConcurrentClocker(
            6,
            SequencerStrategies.lowestSize());
    private BukkitTask bukkitTask;

    /**
     * Creates a new clocker with a duration to cycle, example {@code Duration.ofSeconds(1)}.
     * <p>
     * The smallest time the {@link ClockerWorker} can be is 1L, a tick, this means that if the duration
     * is smaller than 50ms, it is clamped to 1L.
     *
     * @param cycleEvery the duration to trigger the clocker.
     */
    public ClockerWorker(@Nonnull Duration cycleEvery) {
        // Converts milliseconds to ticks at 50 ms each. For example, 1 s gives 20 ticks, and 30 ms
        // gives 0, which is clamped to 1.
        this.cycleEvery = Math.max(1L, cycleEvery.toMillis() / 50L);
    }

    /**
     * Produces a bukkit task to constantly cycle and feed the Clocker's sequences into the
     * implementation of the {@link ClockerWorker}.
     *
     * @param plugin the owning plugin.
     */
    public void initiate(@Nonnull Plugin plugin) {
        // Each run starts at once and then advances by one sequence. An element is therefore
        // processed once every six runs.
        this.bukkitTask = Bukkit.getScheduler().runTaskTimer(
                plugin,
                () -> onRun(clocker.asCycle().next().iterator()),
                0L,
                cycleEvery
        );
    }

    /**
     * Callback to operate any logic based on an iterator.
     *
     * @param iterator the iterator of the current sequence.
     */
    public abstract void onRun(Iterator<T> iterator);

    /**
     * Closes (cancels the assigned bukkit task).
     */
    @Override
    public void close() {
        // Does nothing if initiate was never called. The task reference is kept after cancelling.
        if (bukkitTask != null) bukkitTask.cancel();
    }

}
