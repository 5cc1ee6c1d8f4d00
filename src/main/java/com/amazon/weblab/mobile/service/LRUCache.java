package com.amazon.weblab.mobile.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map holding at most maxEntries entries; adding one more drops the least recently used.
 * Not synchronized.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

    public final int mMaxEntries;

    public LRUCache(final int maxEntries) {
        super(16, 0.75f, true);
        mMaxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        return size() > mMaxEntries;
    }
}
