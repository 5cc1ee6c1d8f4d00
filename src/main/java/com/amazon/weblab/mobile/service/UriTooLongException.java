package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.MobileWeblabException;

/**
 * The request line is longer than the service accepts; not retried.
 */
public class UriTooLongException extends MobileWeblabException {

    public final int mUriLength;

    public UriTooLongException(final String message, final int uriLength) {
        super(message + " (" + uriLength + " characters)");
        mUriLength = uriLength;
    }
}
