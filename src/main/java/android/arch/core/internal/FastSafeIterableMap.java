package android.arch.core.internal;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * Adds the entry only when the key is absent, and then indexes it too; returns the value
     * already held for the key, or null when the entry was added.
     */
    @Override
    public V putIfAbsent(K key, V v) {
        Entry<K, V> current = get(key);
        if (current != null) {
            return current.mValue;
        }
        mHashMap.put(key, put(key, v));
        return null;
    }

    /**
     * The entry added just before the one of the given key, or null when the key is absent or its
     * entry is the eldest.
     */
    public Map.Entry<K, V> ceil(K k) {
        if (contains(k)) {
            return mHashMap.get(k).mPrevious;
        }
        return null;
    }

    @SuppressWarnings("UnusedReturnValue")
    @Override
    public V remove(K key) {
        V removed = super.remove(key);
        mHashMap.remove(key);
        return removed;
    }
}
