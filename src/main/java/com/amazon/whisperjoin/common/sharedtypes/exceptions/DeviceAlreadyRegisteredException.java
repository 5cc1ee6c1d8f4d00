package com.amazon.whisperjoin.common.sharedtypes.exceptions;

/**
 * A zero-touch session was asked for on a device that already has an account.
 */
public class DeviceAlreadyRegisteredException extends RuntimeException {
    public DeviceAlreadyRegisteredException(final String message) {
        super(message);
    }
}
