package com.amazon.whisperjoin.common.sharedtypes.cryptography;

/**
 * A provisioner's authenticated ECDHE offer: its ephemeral public key (DER) and the device setup
 * service's ECDSA signature over nonce, device key and provisioner key.
 */
public class AuthenticatedEcdheKeyExchangeRequest {
    public final byte[] mDerEncodedProvisionerPublicKey;
    public final byte[] mEcdsaSignature;

    public AuthenticatedEcdheKeyExchangeRequest(final byte[] derEncodedProvisionerPublicKey, final byte[] ecdsaSignature) {
        mDerEncodedProvisionerPublicKey = derEncodedProvisionerPublicKey;
        mEcdsaSignature = ecdsaSignature;
    }

    public byte[] getDerEncodedProvisionerPublicKey() {
        return mDerEncodedProvisionerPublicKey;
    }

    public byte[] getEcdsaSignature() {
        return mEcdsaSignature;
    }
}
