package com.amazon.whisperjoin.common.sharedtypes.cryptography;

import java.util.ArrayList;
import java.util.List;

/**
 * Proof of the device's identity: its authentication material (leaf certificate PEM or public
 * key DER) and its signature over both session public keys.
 */
public class ProvisionableDeviceAuthenticationData {
    public final List<byte[]> mDeviceAuthenticationMaterial;
    public final byte[] mSignature;

    public ProvisionableDeviceAuthenticationData(final List<byte[]> deviceAuthenticationMaterial, final byte[] signature) {
        mDeviceAuthenticationMaterial = deviceAuthenticationMaterial == null
                ? new ArrayList<byte[]>() : new ArrayList<>(deviceAuthenticationMaterial);
        mSignature = signature;
    }

    public List<byte[]> getDeviceAuthenticationMaterial() {
        return mDeviceAuthenticationMaterial;
    }

    public byte[] getSignature() {
        return mSignature;
    }
}
