/*
 * Supplies Clock instances through Dagger by passing each get() to ClockModule.providesClock,
 * which builds a new Clock per call, and by rejecting null.
 */
package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.util.Clock;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ClockModule_ProvidesClockFactory implements Factory<Clock> {
    public final ClockModule module;

    public ClockModule_ProvidesClockFactory(ClockModule module) {
        this.module = module;
    }

    @Override
    public Clock get() {
        Clock clock = module.providesClock();
        Preconditions.checkNotNull(clock, "Cannot return null from a non-@Nullable @Provides method");
        return clock;
    }

    /**
     * Works like the constructor, so each call makes a separate factory around the same module.
     */
    public static Factory<Clock> create(ClockModule module) {
        return new ClockModule_ProvidesClockFactory(module);
    }
}
