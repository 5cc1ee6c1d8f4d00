/*
 * Dagger factory that builds a MAPHelper from three injected providers: account manager, token
 * management and customer attribute store.
 */
package com.amazon.tv.ocs.client.helper;

import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MAPHelper_Factory implements Factory<MAPHelper> {

    public final Provider<MAPAccountManager> mMapAccountManagerProvider;
    public final Provider<TokenManagement> mTokenManagementProvider;
    public final Provider<CustomerAttributeStore> mCustomerAttributeStoreProvider;

    public MAPHelper_Factory(final Provider<MAPAccountManager> mapAccountManagerProvider,
                             final Provider<TokenManagement> tokenManagementProvider,
                             final Provider<CustomerAttributeStore> customerAttributeStoreProvider) {
        this.mMapAccountManagerProvider = mapAccountManagerProvider;
        this.mTokenManagementProvider = tokenManagementProvider;
        this.mCustomerAttributeStoreProvider = customerAttributeStoreProvider;
    }

    @Override
    public MAPHelper get() {
        // Each call constructs a new MAPHelper and reads every provider at that moment, so this
        // factory caches nothing itself.
        return new MAPHelper(mMapAccountManagerProvider.get(),
                mTokenManagementProvider.get(),
                mCustomerAttributeStoreProvider.get());
    }
}
