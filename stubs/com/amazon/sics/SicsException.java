// Stand-in for the device platform's shared image cache service client (SICS; not available
// off-device). A cache failure.
package com.amazon.sics;

public class SicsException extends Exception {
    public SicsException(String message) {
        super(message);
    }

    public SicsException(String message, Throwable cause) {
        super(message, cause);
    }
}
