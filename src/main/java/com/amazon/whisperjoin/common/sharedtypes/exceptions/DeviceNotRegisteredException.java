package com.amazon.whisperjoin.common.sharedtypes.exceptions;

/**
 * A distress-mode session was asked for on a device that has no account.
 */
public class DeviceNotRegisteredException extends RuntimeException {
    public DeviceNotRegisteredException(final String message) {
        super(message);
    }
}
