package com.amazon.tv.oobe;

/**
 * Constants shared across setup.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Keep track of the possible causes of de-registration
     */
    public enum DeregistrationCause {
        /**
         * Declaration order sets ordinal(), so reordering these constants changes every ordinal.
         */
        REMOTE,
        REREGISTRATION,
        FACTORY_RESET_SHALLOW,
        FACTORY_RESET_DEEP,
    }
}
