package com.amazon.whisperjoin.common.sharedtypes.devices;

import com.amazon.whisperjoin.common.sharedtypes.radios.SupportedRadios;

/**
 * The radio over which a provisioner found a peripheral device, with the signal strength seen.
 */
public class DiscoveredRadio {
    public final SupportedRadios mRadio;
    public final int mRssi;

    public DiscoveredRadio(final SupportedRadios radio, final int rssi) {
        mRadio = radio;
        mRssi = rssi;
    }

    public SupportedRadios getRadio() {
        return mRadio;
    }

    public int getRssi() {
        return mRssi;
    }
}
