package com.amazon.whisperjoin.common.sharedtypes.exceptions;

/**
 * The radio a session needs (Bluetooth LE, Wi-Fi) is switched off.
 */
public class RadioNotEnabledException extends Exception {
    public RadioNotEnabledException(final String radio) {
        super(radio);
    }
}
