// Stand-in for the TV picture-settings service's asynchronous client; the service is not
// available off the device. It keeps the settings itself (see TvTweakStore). Connection events
// and answers arrive on the main looper, after the call that asked for them has returned.
package com.amazon.tv.tvtweak.client;

import android.content.Context;

public class TvTweakAsyncClient extends TvTweakClient {
    public TvTweakAsyncClient(final Context context, final ConnectionCallback callback) {
        super(context, callback);
    }

    public void getEnum(final String key, final ResponseHandler handler) {
        final Response response = mStore.getEnum(key);
        mHandler.post(() -> handler.handleResponse(response));
    }

    public void setOnAllProfiles(final String key, final String value, final ResponseHandler handler) {
        final Response response = mStore.set(key, value);
        mHandler.post(() -> handler.handleResponse(response));
    }
}
