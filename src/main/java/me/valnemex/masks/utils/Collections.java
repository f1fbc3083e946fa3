package me.valnemex.masks.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Class providing helper methods for Collections.
 */
public final class Collections {

    /**
     * Utility class: the constructor always throws, so no instance can exist.
     */
    private Collections() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    /**
     * Splits the specified collection into the given size.
     *
     * @param collection the collection to split.
     * @param size max splits amount.
     * @param elementsPerSplice amount of elements per splice.
     * @param <T> type of the collection.
     *
     * @return a List of sub collections.
     */
    public static <T> List<List<T>> partition(Iterable<T> collection, int size, int elementsPerSplice) {
        // One pre-created sub-list per split, so result.get(index) is valid for every index below
        // size.
        List<List<T>> result = new ArrayList<>(size);
        IntStream.range(0, size).mapToObj(ArrayList::new).map(sub -> (List<T>) sub).forEach(result::add);
        Iterator<T> iterator = collection.iterator();
        int index = 0;

        // Stops once all size sub-lists are full; any further elements are never read. Example: 7
        // elements, size 2, elementsPerSplice 3 gives [[a,b,c],[d,e,f]] and g is dropped.
        while (iterator.hasNext() && index <= result.size() - 1) {
            List<T> sub = result.get(index);
            sub.add(iterator.next());
            if (sub.size() == elementsPerSplice) {
                index++;
            }
        }

        return result;
    }
}
