// Stand-in for the WhisperCloak crypto library (not served as a package): the shared source of
// secure random numbers, created on first use by its callers.
package com.amazon.whispercloak.random;

import java.security.SecureRandom;

public class SecureRandomProvider {
    public static SecureRandomProvider mInstance;

    public final SecureRandom mSecureRandom;

    public SecureRandomProvider() {
        mSecureRandom = new SecureRandom();
    }
}
