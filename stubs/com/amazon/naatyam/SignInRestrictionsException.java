// Stand-in for the device platform's partner-management library (not available off-device).
package com.amazon.naatyam;

public class SignInRestrictionsException extends Exception {
    public SignInRestrictionsException(String message) {
        super(message);
    }

    public SignInRestrictionsException(String message, Throwable cause) {
        super(message, cause);
    }
}
