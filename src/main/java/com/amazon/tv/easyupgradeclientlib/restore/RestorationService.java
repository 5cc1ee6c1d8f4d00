/*
 * Bound service that takes restore requests over Binder and runs them one at a time on a
 * background thread. For the restoreData code, onTransact unpacks a RestoreInfo and an observer
 * binder, then queues a task. The task gets the handler registered through EUClientLib and
 * converts the parcelable device info and settings into client model types. It then passes the
 * device info to that handler. onCreate creates the executor that transactions rely on, and
 * onDestroy shuts it down.
 */
package com.amazon.tv.easyupgradeclientlib.restore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.tv.easyupgradeclientlib.EUClientLib;
import com.amazon.tv.easyupgradeclientlib.model.DeviceInfo;
import com.amazon.tv.easyupgradeclientlib.model.DimensionSettingValue;
import com.amazon.tv.easyupgradeclientlib.model.RestoredSetting;
import com.amazon.tv.easyupgradelib.RestoreInfo;
import com.amazon.tv.easyupgradelib.RestoreManager;
import com.amazon.tv.easyupgradelib.RestoreObserver;
import com.amazon.venezia.oobe.easyupgrade.AppsRestoreHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RestorationService extends Service {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(RestorationService.class.getSimpleName());
    public ExecutorService mExecutorService;
    /**
     * Set true when a client binds and false when the service is destroyed.
     */
    public boolean isServiceAlive;

    public final RestoreManager.Stub mBinder = new RestoreManager.Stub() {
        @Override
        public boolean onTransact(int code, final Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the interface query with the descriptor, so callers can confirm
                    // which interface this binder speaks.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_restoreData: {
                    // Throws SecurityException when the caller's interface token does not match
                    // the descriptor, before any payload is read.
                    data.enforceInterface(DESCRIPTOR);
                    final RestoreInfo _arg0;
                    // The sender writes an int flag before the object: 0 means null, and any other
                    // value means a RestoreInfo follows. The reads must follow the write order.
                    if ((0 != data.readInt())) {
                        _arg0 = RestoreInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    final RestoreObserver _arg1;
                    // Read after the RestoreInfo because the sender writes the observer binder
                    // second. A null binder yields a null observer.
                    _arg1 = RestoreObserver.Stub.asInterface(data.readStrongBinder());
                    Log.i(TAG, "Received data to restore");
                    final RestoreCallback callback = new RestoreCallback() {
                    };

                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // Read at run time rather than transaction time, so a handler
                            // registered after the call arrives but before the task runs is still
                            // found.
                            RestoreHandler restoreHandler = EUClientLib.getInstance().mRestoreClient;
                            if (null == restoreHandler) {
                                // Checked before restoreInfo, so an uninitialized library throws
                                // even for a null request. The exception surfaces on the executor
                                // thread; the binder caller has already received true.
                                throw new IllegalStateException("EUClientLib not initialized");
                            }
                            if (null == _arg0) {
                                Log.e(TAG, "restoreInfo null. Aborting");
                                return;
                            }
                            DeviceInfo deviceInfo = buildDeviceInfo(_arg0.getDeviceInfo());
                            // Converted before the device info is checked, so a null deviceInfo
                            // still runs the full settings conversion.
                            List<RestoredSetting> settingsToBeRestored = buildSettings(_arg0.getRestoredSettings());
                            if (null == settingsToBeRestored) {
                                throw new NullPointerException("restoredSettings");
                            }
                            // Requires the registered handler to be an AppsRestoreHandler; any
                            // other implementation makes this cast throw ClassCastException.
                            AppsRestoreHandler appsRestoreHandler = (AppsRestoreHandler) restoreHandler;
                            // Set before restoreDevice so the handler already holds the callback
                            // while restoring.
                            appsRestoreHandler.easyUpgradeRestoreCallback = callback;
                            if (null == deviceInfo) {
                                Log.e(AppsRestoreHandler.TAG, "deviceInfo null. Aborting");
                            } else {
                                appsRestoreHandler.restoreDevice(deviceInfo);
                            }
                        }
                    };
                    // Queued rather than run inline, so the binder thread returns at once and
                    // requests run in arrival order on the service's single thread.
                    mExecutorService.execute(task);
                    // Returns true without writing to reply, so the caller gets an empty reply,
                    // not the restore result.
                    return true;
                }
            }
            // Any other code goes to the default Binder handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

    };

    public final DeviceInfo buildDeviceInfo(com.amazon.tv.easyupgradelib.DeviceInfo deviceInfo) {
        // A null input maps to null, and the task checks for that before restoring.
        return (null == deviceInfo) ? null
                : new DeviceInfo(deviceInfo.getDeviceAccountId(), deviceInfo.getDsn());
    }

    /**
     * Expects a non-null list, since the loop dereferences it directly. Order is kept. For
     * example, two incoming settings, the first with two dimension values, yield two model
     * settings, the first holding a two-element dimension list.
     */
    public final List<RestoredSetting> buildSettings(List<com.amazon.tv.easyupgradelib.RestoredSetting> restoredSettings) {
        List<RestoredSetting> settingsToRestore = new ArrayList<>();
        for (com.amazon.tv.easyupgradelib.RestoredSetting restoredSetting : restoredSettings) {
            // The model constructor throws NullPointerException if the incoming key or version is
            // null.
            settingsToRestore.add(new RestoredSetting(restoredSetting.getKey(), restoredSetting.getValue(), restoredSetting.getVersion(), buildDimensionSettingValues(restoredSetting.getDimensionValues())));
        }
        return settingsToRestore;

    }

    private List<DimensionSettingValue> buildDimensionSettingValues(List<com.amazon.tv.easyupgradelib.DimensionSettingValue> dimensionSettingValues) {
        // Passes null through, so a setting without dimensions keeps dimensionValues null instead
        // of an empty list.
        if (null == dimensionSettingValues) return null;
        List<DimensionSettingValue> outDimensionSettingValues = new ArrayList<DimensionSettingValue>();
        for (com.amazon.tv.easyupgradelib.DimensionSettingValue dimSettingValue : dimensionSettingValues) {
            // Copies the four strings in the same order as the model constructor's parameters; a
            // null type, key or version throws NullPointerException.
            outDimensionSettingValues.add(new DimensionSettingValue(dimSettingValue.getDimensionType(), dimSettingValue.getDimensionKey(), dimSettingValue.getValue(), dimSettingValue.getVersion()));
        }
        return outDimensionSettingValues;
    }


    @Override
    public IBinder onBind(Intent intent) {
        isServiceAlive = true;
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because onCreate runs before onBind, so every transaction finds the
        // executor in place.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        isServiceAlive = false;
        // Already queued tasks still run; tasks submitted after shutdown are rejected with
        // RejectedExecutionException.
        mExecutorService.shutdown();
        Log.i(TAG, "Service is Destroyed");
        super.onDestroy();

    }

}
