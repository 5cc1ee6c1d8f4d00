/*
 * Holds a lazily created process-wide backup handler that owns a single-thread executor.
 * EUClientLib creates it during initialization. The first getInstance call fixes the instance, so
 * only its content resolver argument matters.
 */
package com.amazon.tv.easyupgradeclientlib.backup;

import android.content.ContentResolver;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.NonNull;

public final class SettingBackupHandler implements BackupHandler {
    private static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(SettingBackupHandler.class.getSimpleName());
    public static volatile SettingBackupHandler sInstance;

    public final ThreadPoolExecutor mExecutor;

    public SettingBackupHandler(@NonNull ContentResolver cr) {
        // Core and maximum size are both 1 and the queue is unbounded, so submitted tasks run one
        // at a time in submission order and none are rejected for capacity.
        mExecutor = new ThreadPoolExecutor(1, 1, 60_000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets the lone thread exit after 60,000 ms idle; the next submitted task starts a new
        // one.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static SettingBackupHandler getInstance(@NonNull ContentResolver contentResolver) {
        if (sInstance == null) {
            synchronized (SettingBackupHandler.class) {
                // Later calls skip construction, so their contentResolver argument is ignored.
                if (sInstance == null) sInstance = new SettingBackupHandler(contentResolver);
            }
        }
        return sInstance;
    }


}
