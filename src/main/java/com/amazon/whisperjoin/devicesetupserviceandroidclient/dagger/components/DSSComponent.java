package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.components;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.scopes.NetworkingScope;
import com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit.DSSClientImpl;

/**
 * This scope gives every DSSClientImpl injected through one component the same instance of each
 * networking-scoped binding.
 */
@NetworkingScope
public interface DSSComponent {
    /**
     * Inject networking-scoped dependencies into the specified DSSClientImpl object.
     *
     * @param dsfClientImpl The DSSClientImpl into which networking-scoped
     *                      dependencies are to be injected.
     */
    void inject(DSSClientImpl dsfClientImpl);
}
