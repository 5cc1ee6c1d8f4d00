// Stand-in for the Ceviche analytics event properties: string values and string maps by key.
package com.amazon.ceviche;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventProps {
    private final Map<String, Object> mProps = new LinkedHashMap<>();

    public EventProps() {
    }

    public synchronized void put(final String key, final String value) {
        mProps.put(key, value);
    }

    public synchronized void putStringMap(final String key, final Map<String, String> value) {
        mProps.put(key, value == null ? null : new LinkedHashMap<>(value));
    }

    @Override
    public synchronized String toString() {
        return mProps.toString();
    }
}
