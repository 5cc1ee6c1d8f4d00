/*
 * Dagger factory binding AccountPromotionAccountPage: get forwards to the injected provider and
 * throws if it yields null. No module is involved, so whether each call makes a new page or reuses
 * one depends solely on that provider.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AccountPromotionAccountPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAccountPromotionAccountsPageFactory implements Factory {
    public final Provider<AccountPromotionAccountPage> accountPromotionAccountPageProvider;

    public PageModule_ProvideAccountPromotionAccountsPageFactory(Provider<AccountPromotionAccountPage> accountPromotionAccountPageProvider) {
        this.accountPromotionAccountPageProvider = accountPromotionAccountPageProvider;
    }

    @Override
    public Object get() {
        AccountPromotionAccountPage result = this.accountPromotionAccountPageProvider.get();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
