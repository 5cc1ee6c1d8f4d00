/*
 * Wires the client library together on startup. A process-wide instance holds the restore handler
 * registered by the host app. RestorationService reads that handler for each restore request.
 * Initialization also creates the settings backup singleton from the application's content
 * resolver. initializeEUClientLib must run before any restore task executes.
 */
package com.amazon.tv.easyupgradeclientlib;

import android.content.Context;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.tv.easyupgradeclientlib.backup.SettingBackupHandler;
import com.amazon.tv.easyupgradeclientlib.restore.RestoreHandler;

import lombok.NonNull;

public final class EUClientLib {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(EUClientLib.class.getSimpleName());
    /**
     * Volatile, so a thread that sees a non-null value also sees a fully constructed instance
     * under the double-checked locking in getInstance.
     */
    public static volatile EUClientLib sInstance;

    /**
     * Stays null until initializeEUClientLib runs; a restore task that finds it null throws
     * IllegalStateException.
     */
    public RestoreHandler mRestoreClient;

    public static EUClientLib getInstance() {
        if (sInstance == null) {
            synchronized (EUClientLib.class) {
                if (sInstance == null) sInstance = new EUClientLib();
            }
        }
        return sInstance;
    }

    @SuppressWarnings("unused")
    public void initializeEUClientLib(@NonNull Context context, @NonNull RestoreHandler restoreHandler) {
        mRestoreClient = restoreHandler;
        // Uses the application context's resolver rather than the caller's context. Only the first
        // call creates the backup singleton; later calls return it unchanged.
        SettingBackupHandler.getInstance(context.getApplicationContext().getContentResolver());
        Log.i(TAG, "EUClientLib initialized");
    }

}
