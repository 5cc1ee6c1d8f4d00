package android.arch.core.internal;

import java.util.HashMap;

/**
 * A {@link SafeIterableMap} with additional functionality.
 * <p>
 * Provides amortized constant contains() calls.
 */
public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    /**
     * Must hold exactly the keys of the base map, or contains and get diverge.
     */
    public HashMap<K, Entry<K, V>> mHashMap = new HashMap<>();

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean contains(K key) {
        return mHashMap.containsKey(key);
    }

    @Override
    public Entry<K, V> get(K k) {
        // Returns the entry, not its value, or null.
        return mHashMap.get(k);
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public V remove(K key) {
        V removed = super.remove(key);
        mHashMap.remove(key);
        return removed;
    }
}
