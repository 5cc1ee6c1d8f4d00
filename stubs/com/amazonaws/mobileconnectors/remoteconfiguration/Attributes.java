// Stand-in for the remote configuration client's request attributes: name/value pairs that would
// go with a configuration request to the cloud. Kept, and logged with each sync.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes {
    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    public synchronized Attributes addAttribute(final String name, final String value) {
        mAttributes.put(name, value);
        return this;
    }

    @Override
    public synchronized String toString() {
        return mAttributes.toString();
    }
}
