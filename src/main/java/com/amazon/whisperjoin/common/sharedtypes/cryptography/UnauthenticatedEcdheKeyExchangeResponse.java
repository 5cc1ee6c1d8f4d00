package com.amazon.whisperjoin.common.sharedtypes.cryptography;

import com.amazon.whispercloak.SecureMessage;

/**
 * The device's answer to an ECDHE offer: its public key (DER) and, on devices with a certificate
 * chain, its authentication data encrypted with the agreed key (else null).
 */
public class UnauthenticatedEcdheKeyExchangeResponse {
    public final byte[] mDerPublicKey;
    public final SecureMessage mEncryptedAuthenticationData;

    public UnauthenticatedEcdheKeyExchangeResponse(final byte[] derPublicKey,
                                                   final SecureMessage encryptedAuthenticationData) {
        mDerPublicKey = derPublicKey;
        mEncryptedAuthenticationData = encryptedAuthenticationData;
    }

    public byte[] getDerPublicKey() {
        return mDerPublicKey;
    }

    public SecureMessage getEncryptedAuthenticationData() {
        return mEncryptedAuthenticationData;
    }
}
