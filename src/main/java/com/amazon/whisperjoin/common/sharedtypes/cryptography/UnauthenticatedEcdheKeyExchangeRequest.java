package com.amazon.whisperjoin.common.sharedtypes.cryptography;

/**
 * A provisioner's ECDHE offer: its public key (DER) and, optionally, a signature over the nonce and
 * that key.
 */
public class UnauthenticatedEcdheKeyExchangeRequest {
    public final byte[] mDerPublicKey;
    public final byte[] mEcdsaSignature;

    public UnauthenticatedEcdheKeyExchangeRequest(final byte[] derPublicKey, final byte[] ecdsaSignature) {
        mDerPublicKey = derPublicKey;
        mEcdsaSignature = ecdsaSignature;
    }

    public byte[] getDerPublicKey() {
        return mDerPublicKey;
    }

    public boolean hasEcdsaSignature() {
        return mEcdsaSignature != null && mEcdsaSignature.length > 0;
    }

    public byte[] getEcdsaSignature() {
        return mEcdsaSignature;
    }
}
