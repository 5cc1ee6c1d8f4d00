// Stand-in for the Proteus layout renderer (not served here): a layout could not be inflated.
package com.flipkart.android.proteus.exceptions;

public class ProteusInflateException extends RuntimeException {
    public ProteusInflateException(final String message) {
        super(message);
    }
}
