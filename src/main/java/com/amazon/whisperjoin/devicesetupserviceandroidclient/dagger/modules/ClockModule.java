package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.util.Clock;

public class ClockModule {
    /**
     * Provides a clock.
     *
     * @return A new clock instance.
     */
    public Clock providesClock() {
        // Every call returns a separate Clock, so no clock state is shared between callers.
        return new Clock();
    }
}
