/*
 * Dagger factory with no dependencies; each get() returns a new OOBEPageTransitionPolicy.
 */
package com.amazon.tv.oobe.navigation;

import dagger.internal.Factory;

public final class OOBEPageTransitionPolicy_Factory implements Factory<OOBEPageTransitionPolicy> {

    public OOBEPageTransitionPolicy get() {
        return new OOBEPageTransitionPolicy();
    }

    /**
     * Holds one factory instance, created lazily when the holder class is first loaded.
     */
    public static final class InstanceHolder {
        public static final OOBEPageTransitionPolicy_Factory INSTANCE = new OOBEPageTransitionPolicy_Factory();
    }
}
