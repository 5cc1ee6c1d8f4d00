package com.amazon.tv.oobe.metrics;

/**
 * Utility methods to help clean and create DCM-friendly metrics.
 */
public class MetricsUtil {

    /**
     * Buffer for string processing. Metric name length is capped at 64.
     */
    public static final char[] sCleanMetricName = new char[64];

    /**
     * Cleans a string so that it can be properly used for Metrics. Only characters in the range
     * [@A-Za-z0-9\-./:_\\] are kept.
     * @param metricName input string to clean
     * @return cleaned string with illegal character removed
     */
    public static String cleanStringForMetricName(final String metricName) {
        // Truncation happens before filtering. A 70-char name never yields characters past index
        // 63, even when earlier ones are dropped.
        final int limit = Math.min(metricName.length(), sCleanMetricName.length);
        // The buffer is shared and static, so this lock keeps concurrent callers apart.
        synchronized (sCleanMetricName) {
            metricName.getChars(0, limit, sCleanMetricName, 0);
            int len = 0;
            for (int ix = 0; ix < limit; ++ix) {
                char next = sCleanMetricName[ix];
                // '@'..'Z' covers @ and A-Z, and '-'..':' covers - . / 0-9 and :.
                if ((next >= '@' && next <= 'Z') || (next >= 'a' && next <= 'z') ||
                        (next >= '-' && next <= ':') || next == '\\' || next == '_') {
                    sCleanMetricName[len++] = next;
                }
            }
            // For example, "Wifi Scan (ms)" becomes "WifiScanms".
            return new String(sCleanMetricName, 0, len);
        }
    }

}
