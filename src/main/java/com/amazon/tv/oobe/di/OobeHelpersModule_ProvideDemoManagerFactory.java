/*
 * Dagger factory whose get asks the module for a DemoManager, built new from the module's Context
 * each time, and rejects a null result with an exception.
 */
package com.amazon.tv.oobe.di;

import com.amazon.kor.demo.lib.DemoManager;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class OobeHelpersModule_ProvideDemoManagerFactory implements Factory {
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvideDemoManagerFactory(OobeHelpersModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        DemoManager result = module.provideDemoManager();
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
