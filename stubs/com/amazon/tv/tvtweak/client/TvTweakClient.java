// Stand-in for the TV picture-settings service's blocking client; the service is not available
// off the device. It keeps the settings itself (see TvTweakStore). Connection events arrive on the
// main looper; reads answer at once.
package com.amazon.tv.tvtweak.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class TvTweakClient {
    protected final TvTweakStore mStore;
    private final ConnectionCallback mCallback;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected;

    public TvTweakClient(final Context context, final ConnectionCallback callback) {
        mStore = new TvTweakStore(context);
        mCallback = callback;
    }

    public void connect() {
        mHandler.post(() -> {
            if (!mConnected) {
                mConnected = true;
                mCallback.onConnected();
            }
        });
    }

    public void disconnect() {
        mHandler.post(() -> {
            if (mConnected) {
                mConnected = false;
                mCallback.onDisconnected();
            }
        });
    }

    public StringResponse getStringSetting(final String key) throws RemoteException {
        if (!mConnected) {
            throw new RemoteException("Not connected to the picture-settings service");
        }
        return mStore.getString(key);
    }
}
