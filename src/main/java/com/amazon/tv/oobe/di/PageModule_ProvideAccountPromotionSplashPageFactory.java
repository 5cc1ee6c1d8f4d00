/*
 * Dagger factory binding AccountPromotionSplashPage. Each get asks the injected provider for the
 * page and rejects a null result with an exception. No module is held, so the page's lifetime is
 * whatever the provider gives it.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AccountPromotionSplashPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAccountPromotionSplashPageFactory implements Factory {
    public final Provider<AccountPromotionSplashPage> accountPromotionSplashPageProvider;

    public PageModule_ProvideAccountPromotionSplashPageFactory(Provider<AccountPromotionSplashPage> accountPromotionSplashPageProvider) {
        this.accountPromotionSplashPageProvider = accountPromotionSplashPageProvider;
    }

    @Override
    public Object get() {
        AccountPromotionSplashPage result = this.accountPromotionSplashPageProvider.get();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
