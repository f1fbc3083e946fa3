package me.valnemex.masks.utils;

/**
 * Two values held together, such as the damager and the damaged entity of a fight.
 *
 * @param <K> type of the first value.
 * @param <V> type of the second value.
 */
public final class Pair<K, V> {

    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
