/*
 * Dagger factory that returns an AccountPromotionTermsOfServicePage from its provider, even though
 * the factory's name says TOS. get forwards the provider's page after a non-null check, and no
 * module is held, so whether pages are built fresh or reused is the provider's choice.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AccountPromotionTermsOfServicePage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAccountPromotionTOSPageFactory implements Factory {
    public final Provider<AccountPromotionTermsOfServicePage> accountPromotionTermsOfServicePageProvider;

    public PageModule_ProvideAccountPromotionTOSPageFactory(Provider<AccountPromotionTermsOfServicePage> accountPromotionTermsOfServicePageProvider) {
        this.accountPromotionTermsOfServicePageProvider = accountPromotionTermsOfServicePageProvider;
    }

    @Override
    public Object get() {
        AccountPromotionTermsOfServicePage result = this.accountPromotionTermsOfServicePageProvider.get();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
