package com.amazon.weblab.mobile.model;

/**
 * An exception used to notify the caller that an error fetching Weblabs has occurred
 */
public class MobileWeblabException extends Exception {
    /**
     * @param message the error message
     */
    public MobileWeblabException(final String message) {
        super(message);
    }

    /**
     * @param throwable the throwable
     */
    public MobileWeblabException(final Throwable throwable) {
        // Following Throwable, the message becomes the cause's toString, or null when the cause is
        // null.
        super(throwable);
    }

    /**
     * @param message error message
     * @param throwable throwable
     */
    public MobileWeblabException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
