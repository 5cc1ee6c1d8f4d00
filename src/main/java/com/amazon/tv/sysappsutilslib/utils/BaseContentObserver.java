package com.amazon.tv.sysappsutilslib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Caches a value read from a content provider. The value is fetched on the first
 * {@link #getValue()} and kept until {@link #invalidate()} is called or the provider reports a
 * change at {@link #getContentUri()}; the next getValue() then fetches it again.
 */
public abstract class BaseContentObserver extends ContentObserver {

    public final ContentResolver mContentResolver;
    public volatile boolean mIsValid;
    public volatile Object mValue;
    public boolean mIsRegistered;

    public BaseContentObserver(final Context context) {
        super(new Handler(Looper.getMainLooper()));
        mContentResolver = context.getContentResolver();
    }

    /** The provider URI the value is read from and watched at. */
    public abstract Uri getContentUri();

    /** Reads the value from the provider; may return null. */
    public abstract Object fetchValue();

    /**
     * The cached value, fetched first if there is none. Also starts watching the provider for
     * changes.
     */
    public synchronized Object getValue() {
        if (!mIsValid) {
            mValue = fetchValue();
            mIsValid = true;
            register();
        }
        return mValue;
    }

    /** Drops the cached value; the next getValue() fetches it again. */
    public synchronized void invalidate() {
        mIsValid = false;
        mValue = null;
    }

    public final synchronized void register() {
        if (!mIsRegistered) {
            try {
                mContentResolver.registerContentObserver(getContentUri(), true, this);
                mIsRegistered = true;
            } catch (SecurityException e) {
                // no provider or no permission: the value is simply fetched again after invalidate()
            }
        }
    }

    public final synchronized void unregister() {
        if (mIsRegistered) {
            mContentResolver.unregisterContentObserver(this);
            mIsRegistered = false;
        }
    }

    @Override
    public void onChange(final boolean selfChange) {
        invalidate();
    }
}
