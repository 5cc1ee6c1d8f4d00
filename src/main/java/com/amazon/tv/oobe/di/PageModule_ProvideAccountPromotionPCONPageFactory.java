/*
 * Dagger factory that returns an AccountPromotionParentalControlPage from its provider, even
 * though the factory's own name says PCON. Each get forwards directly and throws on null, and no
 * module method takes part, so the provider decides whether pages are new or shared.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AccountPromotionParentalControlPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAccountPromotionPCONPageFactory implements Factory {
    public final Provider<AccountPromotionParentalControlPage> accountPromotionParentalControlPageProvider;

    public PageModule_ProvideAccountPromotionPCONPageFactory(Provider<AccountPromotionParentalControlPage> accountPromotionParentalControlPageProvider) {
        this.accountPromotionParentalControlPageProvider = accountPromotionParentalControlPageProvider;
    }

    @Override
    public Object get() {
        AccountPromotionParentalControlPage result = this.accountPromotionParentalControlPageProvider.get();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
