package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import android.app.Application;
import android.content.Context;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.jakewharton.threetenabp.AssetsZoneRulesInitializer;

import org.threeten.bp.zone.ZoneRulesInitializer;

public class ContextModule {
    /** The application context instance to be provided to classes in the DSS library. */
    public final Context mContext;

    public ContextModule(Context context) {
        this.mContext = context;

        // Install the bundled time zone rules once, failing if an initializer is already in place.
        if (!AndroidThreeTen.initialized.getAndSet(true)) {
            // The flag is set before these checks run. If either check throws, later constructions
            // skip this block entirely.
            AssetsZoneRulesInitializer initializer = new AssetsZoneRulesInitializer(context, "org/threeten/bp/TZDB.dat");
            if (ZoneRulesInitializer.INITIALIZED.get()) {
                throw new IllegalStateException("Already initialized");
            }
            // compareAndSet succeeds only while no initializer is registered, so an existing one
            // is never replaced.
            if (!ZoneRulesInitializer.INITIALIZER.compareAndSet(null, initializer)) {
                throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
            }
        }
    }

    /**
     * Provides the current application Context.
     *
     * @return The Context to pass through the application.
     */
    public Context providesContext() {
        return mContext;
    }

    /**
     * Construct a new ContextModule around the base Context of the specified application.
     *
     * @param application The application whose base Context is used.
     */
    public ContextModule(Application application) {
        // Only the Context constructor installs the time zone rules. This constructor does not.
        mContext = application.getBaseContext();
    }
}
