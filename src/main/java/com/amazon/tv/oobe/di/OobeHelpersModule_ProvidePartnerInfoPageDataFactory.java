/*
 * Dagger factory whose get has the module construct a new PartnerInfoPageDataProvider on every
 * call, with no arguments and no Context. It throws if the result is null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class OobeHelpersModule_ProvidePartnerInfoPageDataFactory implements Factory {
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvidePartnerInfoPageDataFactory(OobeHelpersModule oobeHelpersModule) {
        this.module = oobeHelpersModule;
    }

    @Override
    public Object get() {
        PartnerInfoPageDataProvider result = this.module.providePartnerInfoPageData();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
