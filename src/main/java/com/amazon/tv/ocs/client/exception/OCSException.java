package com.amazon.tv.ocs.client.exception;

/**
 * Thrown when call to OCS get flow composition fails.
 */
public class OCSException extends Exception {

    /**
     * Constructor.
     *
     * @param message Message describing why this exception was thrown.
     */
    public OCSException(String message) {
        // Checked, so callers of fetch must handle a failed flow-composition call.
        super(message);
    }

}
