package com.amazon.weblab.mobile.utils;

import android.util.Log;

/**
 * Extra logging of the client's update and trigger steps, on only while under test: set the
 * system property "com.amazon.weblab.mobile.underTest" to true, or {@link #sIsUnderTest}.
 */
public final class TestUtils {

    public static volatile boolean sIsUnderTest = Boolean.getBoolean("com.amazon.weblab.mobile.underTest");

    private TestUtils() {
    }

    public static void logIfUnderTest(final String message) {
        if (sIsUnderTest) {
            Log.d("MobileWeblabAndroidClient", message);
        }
    }
}
