package com.amazon.weblab.mobile;

/**
 * Used by addWeblab to indicate that no more weblabs can be registered
 * with the client.
 */
public class TooManyRegisteredWeblabsException extends IllegalStateException {
    /**
     * Unchecked because it extends IllegalStateException, so catching IllegalStateException also
     * catches it.
     */
    public TooManyRegisteredWeblabsException(String reason){
        super(reason);
    }
}
