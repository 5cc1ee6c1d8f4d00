/*
 * Dagger factory that builds a ChannelScanPromptCheck itself from the module's public mContext
 * field, with no provide method on the module. Every get makes a new instance and then checks that
 * it is non-null.
 */
package com.amazon.tv.oobe.di;

import com.amazon.tv.ftvchannelscan.lib.ChannelScanPromptCheck;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class OobeHelpersModule_ProvideChannelScanPromptCheckFactory implements Factory {
    public final OobeHelpersModule module;

    public OobeHelpersModule_ProvideChannelScanPromptCheckFactory(OobeHelpersModule oobeHelpersModule) {
        this.module = oobeHelpersModule;
    }

    @Override
    public Object get() {
        ChannelScanPromptCheck result = new ChannelScanPromptCheck(this.module.mContext);
        Preconditions.checkNotNullFromProvides(result);
        return result;
    }
}
