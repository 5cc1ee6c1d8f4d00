// Stand-in for the device platform's experience/routing library (not available off-device). The names it answers with.
package com.amazon.tv.karma;

public final class Contract {
    private Contract() {
    }

    /** The device experience. */
    public enum Experience {
        CALTRAIN,
        DOZER,
        OFFLINE
    }

    /** The voice-assistant experience. */
    public enum AlexaExperience {
        FULL,
        LEGACY,
        NONE,
        OFFLINE,
        UNKNOWN
    }

    /** Attributes the library serves. */
    public enum Attribute {
        PRIME_SUBSCRIPTION_URL
    }
}
