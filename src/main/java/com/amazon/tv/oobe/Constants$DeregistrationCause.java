package com.amazon.tv.oobe;

/**
 * Keep track of the possible causes of de-registration
 */
public enum Constants$DeregistrationCause {
    /**
     * Declaration order sets ordinal(), so reordering these constants changes every ordinal.
     */
    REMOTE,
    REREGISTRATION,
    FACTORY_RESET_SHALLOW,
    FACTORY_RESET_DEEP,
}
