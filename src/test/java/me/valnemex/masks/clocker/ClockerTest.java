/*
 * Unit tests for the clocker package and a helper. They cover Clocker collections that spread
 * elements over a fixed number of sequences and step through them as a cycle, and the wrapping
 * Cycle cursor with its copies. They also cover Collections.partition and ClockerWorker, which on
 * a test server hands one sequence to onRun per tick.
 */
package me.valnemex.masks.clocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import me.valnemex.masks.clocker.factory.ClockerProducer;
import me.valnemex.masks.clocker.factory.sequencing.SequencerStrategies;
import me.valnemex.masks.utils.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class ClockerTest {

    @Test
    void everyFactorySpreadsElementsAndItsCycleVisitsEachSequenceOnce() {
        // All four factories build three sequences with the lowestSize strategy, so they must
        // behave alike whatever set backs each sequence.
        List<Clocker<Integer>> clockers = Arrays.asList(
                ClockerProducer.newHashSetClocker(3, SequencerStrategies.lowestSize()),
                ClockerProducer.newSynchronizedHashSetClocker(3, SequencerStrategies.lowestSize()),
                ClockerProducer.newConcurrentClocker(3, SequencerStrategies.lowestSize()),
                ClockerProducer.newClocker(3, SequencerStrategies.lowestSize(), TreeSet::new));
        for (Clocker<Integer> clocker : clockers) {
            // Adds 0 to 6 one at a time, each going to the smallest sequence with ties to the
            // first, which gives sizes 3, 2 and 2. Re-adding 3 is refused and leaves the size at
            // 7.
            for (int i = 0; i < 7; i++) {
                assertTrue(clocker.add(i));
            }
            assertFalse(clocker.add(3));
            assertEquals(7, clocker.size());
            assertEquals(Arrays.asList(3, 2, 2), clocker.getSequences().stream()
                    .map(ClockerSequence::size).collect(Collectors.toList()));

            List<Integer> visited = new ArrayList<>();
            // Advancing the cycle once per sequence visits every element exactly once: seven
            // visits, seven distinct values.
            for (int run = 0; run < clocker.getSequenceCount(); run++) {
                clocker.asCycle().next().forEach(visited::add);
            }
            assertEquals(7, new HashSet<>(visited).size());
            assertEquals(7, visited.size());

            assertTrue(clocker.remove(5));
            assertFalse(clocker.contains(5));
            assertEquals(6, new HashSet<>(clocker).size());
            clocker.clear();
            assertTrue(clocker.isEmpty());
        }
    }

    @Test
    void cycleWrapsBothWaysAndCopiesKeepTheCursor() {
        // The cursor starts at index 0 and wraps both ways: previous from "a" gives "c" and next
        // returns to "a". After setCursor(2), peekNext wraps to "a". The copy keeps cursor 2 but
        // moves independently of the original.
        Cycle<String> cycle = Cycle.of(Arrays.asList("a", "b", "c"));
        assertEquals("a", cycle.current());
        assertEquals("c", cycle.peekPrevious());
        assertEquals("c", cycle.previous());
        assertEquals("a", cycle.next());
        cycle.setCursor(2);
        assertEquals("a", cycle.peekNext());
        Cycle<String> copy = cycle.copy();
        assertEquals("a", cycle.next());
        assertEquals("c", copy.current());
    }

    @Test
    void partitionFillsEachSplitAndDropsTheRest() {
        // Two splits of three take 1 to 6 and drop 7. With two splits of 28 and only two elements,
        // the first split takes both and the second is empty.
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6)),
                Collections.partition(Arrays.asList(1, 2, 3, 4, 5, 6, 7), 2, 3));
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList()),
                Collections.partition(Arrays.asList(1, 2), 2, 28));
    }

    @Test
    void workerFeedsOneSequenceARun(@TempDir File root) {
        StandInServer server = StandInServer.start(root);
        Set<Integer> visited = new HashSet<>();
        List<Integer> sizes = new ArrayList<>();
        // Twelve elements over six ticks give six runs of two, and all twelve are visited, so each
        // tick feeds one sequence to onRun. After close, six more ticks add no runs.
        ClockerWorker<Integer> worker = new ClockerWorker<Integer>(Duration.ofMillis(50)) {
            @Override
            public void onRun(Iterator<Integer> iterator) {
                int size = 0;
                for (; iterator.hasNext(); size++) {
                    visited.add(iterator.next());
                }
                sizes.add(size);
            }
        };
        for (int i = 0; i < 12; i++) {
            worker.clocker.add(i);
        }
        // initiate needs the loaded plugin, so the server must be started first.
        worker.initiate(server.load(getClass().getClassLoader()));
        server.tick(6);
        assertEquals(Arrays.asList(2, 2, 2, 2, 2, 2), sizes);
        assertEquals(12, visited.size());
        worker.close();
        server.tick(6);
        assertEquals(6, sizes.size());
        server.stop();
    }
}
