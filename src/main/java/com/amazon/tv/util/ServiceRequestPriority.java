package com.amazon.tv.util;

/**
 * Relative priority of service requests.
 */
public enum ServiceRequestPriority {
    /**
     * Declared from lowest to highest, so ordinal order matches priority.
     */
    LOW(0),
    MEDIUM(1),
    HIGH(2);

    private ServiceRequestPriority(int value) {
    }
}
