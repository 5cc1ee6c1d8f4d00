/*
 * Holds the Context given at construction and returns that same object from providesContext; a
 * null Context is stored and is only rejected when its factory's get() runs.
 */
package com.amazon.whisperjoin.provisionableSDK.di.module;

import android.content.Context;

public class ContextModule {
    public final Context mContext;

    public ContextModule(Context context) {
        mContext = context;
    }

    public Context providesContext() {
        return mContext;
    }
}
