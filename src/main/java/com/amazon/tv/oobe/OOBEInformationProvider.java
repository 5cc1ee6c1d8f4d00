/*
 * Wraps the account library's information provider so that a failure during its creation is
 * reported through UnhandledException, and onCreate then returns false instead of throwing.
 */
package com.amazon.tv.oobe;

import com.amazon.identity.auth.device.api.MAPInformationProvider;
import com.amazon.tv.UnhandledException;

public class OOBEInformationProvider extends MAPInformationProvider {
    private static final String TAG = OOBEInformationProvider.class.getSimpleName();

    public OOBEInformationProvider() {
    }

    public boolean onCreate() {
        boolean result = false;
        try {
            super.onCreate();
            result = true;
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
        return result;
    }
}
