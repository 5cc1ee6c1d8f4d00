/*
 * Dagger factory binding AccountPromotionPCONMigrationPage. get returns the provider's page
 * unchanged after the Dagger non-null check, and a null makes it throw. With no module held,
 * creation and reuse of the page are entirely the provider's business.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.fragments.AccountPromotionPCONMigrationPage;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageModule_ProvideAccountPromotionPCONMigrationPageFactory implements Factory {
    public final Provider<AccountPromotionPCONMigrationPage> accountPromotionPCONMigrationPageProvider;

    public PageModule_ProvideAccountPromotionPCONMigrationPageFactory(Provider<AccountPromotionPCONMigrationPage> accountPromotionPCONMigrationPageProvider) {
        this.accountPromotionPCONMigrationPageProvider = accountPromotionPCONMigrationPageProvider;
    }

    @Override
    public Object get() {
        AccountPromotionPCONMigrationPage result = this.accountPromotionPCONMigrationPageProvider.get();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
