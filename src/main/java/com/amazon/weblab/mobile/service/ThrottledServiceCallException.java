package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/**
 * Custom Exception name for identifying when Service call gets throttled by Service.
 */
public class ThrottledServiceCallException extends MobileWeblabException {
    /**
     * construct a ThrottledServiceCallException with a message.
     *
     * @param message message used to construct this.
     */
    public ThrottledServiceCallException(final String message) {
        // Carries only a message; no cause is attached.
        super(message);
    }
}
