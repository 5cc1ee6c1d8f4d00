// Stand-in for the device platform's partner-management library (not available off-device). The partner's sign-in restrictions for the device.
package com.amazon.naatyam;

import java.util.Collections;
import java.util.Map;

public class SignInRestrictions {
    private final boolean mShouldEnforceCBL;
    private final boolean mShouldPerformLimitCheck;
    private final Map<String, String> mErrorCodeToStringIdMap;

    public SignInRestrictions(boolean shouldEnforceCBL, boolean shouldPerformLimitCheck,
            Map<String, String> errorCodeToStringIdMap) {
        mShouldEnforceCBL = shouldEnforceCBL;
        mShouldPerformLimitCheck = shouldPerformLimitCheck;
        mErrorCodeToStringIdMap = errorCodeToStringIdMap == null
                ? Collections.<String, String>emptyMap() : errorCodeToStringIdMap;
    }

    public boolean getShouldEnforceCBL() {
        return mShouldEnforceCBL;
    }

    public boolean getShouldPerformLimitCheck() {
        return mShouldPerformLimitCheck;
    }

    public Map<String, String> getErrorCodeToStringIdMap() {
        return mErrorCodeToStringIdMap;
    }
}
