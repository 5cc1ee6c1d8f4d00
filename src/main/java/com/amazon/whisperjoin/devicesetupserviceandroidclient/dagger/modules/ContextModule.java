package com.amazon.whisperjoin.devicesetupserviceandroidclient.dagger.modules;

import android.app.Application;
import android.content.Context;

import com.jakewharton.threetenabp.AndroidThreeTen;


public class ContextModule {
    /** The application context instance to be provided to classes in the DSS library. */
    public final Context mContext;

    public ContextModule(Context context) {
        this.mContext = context;

        // Install the bundled time zone rules once (AndroidThreeTen.init does the same: it
        // registers the assets initializer and fails if an initializer is already in place).
        AndroidThreeTen.init(context, "org/threeten/bp/TZDB.dat");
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
        // Both constructors install the time zone rules.
        mContext = application.getBaseContext();
        AndroidThreeTen.init(application, "org/threeten/bp/TZDB.dat");
    }
}
