/*
 * Creates an AccountPromotionPCONMigrationPage through Dagger's Factory interface from three
 * stored providers. The constructor only stores them. Each get() call asks the navigation
 * controller, page helpers and migration manager providers once, in that order, and builds a new
 * page from their values.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.MigrationManager;
import com.amazon.tv.oobe.navigation.INavigationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPromotionPCONMigrationPage_Factory implements Factory {
    public final Provider<INavigationController> navigationControllerProvider;
    public final Provider<IPageHelpers> pageHelpersProvider;
    public final Provider<MigrationManager> migrationManagerProvider;

    public AccountPromotionPCONMigrationPage_Factory(Provider<INavigationController> navigationControllerProvider, Provider<IPageHelpers> pageHelpersProvider, Provider<MigrationManager> migrationManagerProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.pageHelpersProvider = pageHelpersProvider;
        this.migrationManagerProvider = migrationManagerProvider;
    }

    @Override
    public Object get() {
        return new AccountPromotionPCONMigrationPage(this.navigationControllerProvider.get(), this.pageHelpersProvider.get(), this.migrationManagerProvider.get());
    }
}
