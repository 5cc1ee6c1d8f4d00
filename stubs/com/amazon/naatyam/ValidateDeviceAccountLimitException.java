// Stand-in for the device platform's partner-management library (not available off-device).
package com.amazon.naatyam;

public class ValidateDeviceAccountLimitException extends Exception {
    public ValidateDeviceAccountLimitException(String message) {
        super(message);
    }

    public ValidateDeviceAccountLimitException(String message, Throwable cause) {
        super(message, cause);
    }
}
