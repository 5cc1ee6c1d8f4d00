// Stand-in for the device platform's partner-management library (not available off-device). A partner's policy for this app: its key-value pairs.
package com.amazon.naatyam;

import java.util.Collections;
import java.util.Map;

public class Policy {
    private final Map<String, Object> mKeyValues;

    public Policy(Map<String, Object> keyValues) {
        mKeyValues = Collections.unmodifiableMap(keyValues);
    }

    public Map<String, Object> getKeyValues() {
        return mKeyValues;
    }
}
