/*
 * Builds an AccountHelper on demand from two stored providers. Every get() call asks each provider
 * for a value and constructs a new helper, so this factory keeps no instance of its own.
 */
package com.amazon.tv.oobe.helpers.primitives;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountHelper_Factory implements Factory {

    public final Provider<MAPAccountManager> mMapAccountManagerProvider;
    public final Provider<PrimeStatusQueryHandler> mPrimeStatusQueryHandlerProvider;

    public AccountHelper_Factory(Provider<MAPAccountManager> mapAccountManagerProvider, Provider<PrimeStatusQueryHandler> primeStatusQueryHandlerProvider) {
        this.mMapAccountManagerProvider = mapAccountManagerProvider;
        this.mPrimeStatusQueryHandlerProvider = primeStatusQueryHandlerProvider;
    }

    /**
     * The raw Factory type makes this return Object, so a caller must cast it to AccountHelper.
     */
    @Override
    public Object get() {
        return new AccountHelper(mMapAccountManagerProvider.get(), mPrimeStatusQueryHandlerProvider.get());
    }
}
