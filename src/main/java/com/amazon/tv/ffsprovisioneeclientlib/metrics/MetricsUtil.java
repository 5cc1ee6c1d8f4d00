/*
 * Filters a string into a metric name, keeping at most its first 64 characters and only the
 * allowed ones among them, e.g. "a b!c" yields "abc".
 */
package com.amazon.tv.ffsprovisioneeclientlib.metrics;

/**
 * Metrics util class.
 */
public final class MetricsUtil {

    public static final char[] CLEAN_METRIC_NAME = new char[64];

    public static String cleanStringForMetricName(String str) {
        int min = Math.min(str.length(), CLEAN_METRIC_NAME.length);
        int count = 0;

        // The 64-char buffer is static and shared, so callers are serialized; compacting in place
        // works because count never gets ahead of index.
        synchronized (CLEAN_METRIC_NAME) {
            str.getChars(0, min, CLEAN_METRIC_NAME, 0);
            for (int index = 0; index < min; index++) {
                char c = CLEAN_METRIC_NAME[index];

                // Keep '@', letters, digits, '-', '.', '/', ':' and '_'
                if ((c >= '@' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '-' && c <= ':') || c == '_') {
                    CLEAN_METRIC_NAME[count] = c;
                    count++;
                }
            }
            return new String(CLEAN_METRIC_NAME, 0, count);
        }
    }
}
