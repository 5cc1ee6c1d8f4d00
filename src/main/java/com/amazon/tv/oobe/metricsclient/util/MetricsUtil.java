package com.amazon.tv.oobe.metricsclient.util;

/**
 * Util class containing helper methods for metrics
 */
public final class MetricsUtil {

    // shared buffer used while cleaning metric names.
    public static final char[] CLEAN_METRIC_NAME = new char[64];

    /**
     * Cleans and truncates the given string, dropping characters that are not valid in DCM.
     *
     * @return a new string containing the cleaned representation of {@code metricName}.
     */
    public static String cleanStringForDCMMetric(final String metricName) {
        // length of the truncated name
        final int length = Math.min(metricName.length(), CLEAN_METRIC_NAME.length);
        // the buffer is shared by all callers, so only one may use it at a time.
        synchronized (CLEAN_METRIC_NAME) {
            // Only the first 64 characters are copied, so truncation happens before filtering and
            // the result never exceeds 64; a null name throws NullPointerException.
            metricName.getChars(0, length, CLEAN_METRIC_NAME, 0);
            int count = 0;
            for (int i = 0; i < length; i++) {
                final char c = CLEAN_METRIC_NAME[i];
                // Keeps @, A-Z, a-z, '-', '.', '/', 0-9, ':', backslash and underscore; "Oobe
                // Step#1" becomes "OobeStep1".
                if (( (c >= '@') && (c <= 'Z') ) ||
                        ( (c >= 'a') && (c <= 'z') ) ||
                        ( (c >= '-') && (c <= ':') ) ||
                        (c == '\\') ||
                        (c == '_') ) {
                    // Count never passes i, so writing in place never overwrites an unread
                    // character.
                    CLEAN_METRIC_NAME[count++] = c;
                }
            }
            return new String(CLEAN_METRIC_NAME, 0, count);
        }
    }
}
