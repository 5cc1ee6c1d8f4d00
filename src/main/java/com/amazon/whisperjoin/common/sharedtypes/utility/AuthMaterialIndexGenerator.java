package com.amazon.whisperjoin.common.sharedtypes.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Derives the 9-byte authentication material index that the BLE advertisement carries (offsets
 * 1..9): the first 9 bytes of the SHA-256 digest of the device's DER-encoded public key.
 */
public final class AuthMaterialIndexGenerator {
    public static final int AUTH_MATERIAL_INDEX_LENGTH = 9;

    private AuthMaterialIndexGenerator() {
    }

    public static byte[] generate(final byte[] derEncodedPublicKey) {
        if (derEncodedPublicKey == null) {
            throw new IllegalArgumentException("derEncodedPublicKey cannot be null");
        }
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(derEncodedPublicKey);
            return Arrays.copyOf(digest, AUTH_MATERIAL_INDEX_LENGTH);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 not available", e);
        }
    }
}
