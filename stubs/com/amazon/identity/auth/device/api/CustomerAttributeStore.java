// Stand-in for the sign-in service's (MAP) customer attribute store, not available off the
// device. It answers from the attributes kept for each registered account (see MapStore): the
// user name, COR (country of residence), PFM (its marketplace) and isAnonymous.
// A value comes back under "value_key"; errors carry "error_code_key": 2 key not found,
// 3 account not registered. renameDevice keeps the device name. Answers come at once, on the
// calling thread.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.EnumSet;

public class CustomerAttributeStore {
    private static final String TAG = "MAPStandIn";
    static final String KEY_VALUE = "value_key";
    static final String KEY_DEFAULT_VALUE = "default_value_key";
    static final String KEY_ERROR_CODE = "error_code_key";
    static final String KEY_ERROR_MESSAGE = "error_message_key";

    private static CustomerAttributeStore sInstance;

    private final MapStore mStore;

    private CustomerAttributeStore(final MapStore store) {
        mStore = store;
    }

    public static synchronized CustomerAttributeStore getInstance(final Context context) {
        final MapStore store = MapStore.get(context);
        if (sInstance == null || sInstance.mStore != store) {
            sInstance = new CustomerAttributeStore(store);
        }
        return sInstance;
    }

    public enum GetAttributeOptions {
    }

    public MAPFuture<Bundle> getAttribute(final String directedId, final String key,
            final Callback callback) {
        return getAttribute(directedId, key, callback, EnumSet.noneOf(GetAttributeOptions.class));
    }

    public MAPFuture<Bundle> getAttribute(final String directedId, final String key,
            final Callback callback, final EnumSet<GetAttributeOptions> options) {
        if (!mStore.isRegistered(directedId)) {
            return MapResult.error(error(3, "Account not registered"), callback);
        }
        final String value = mStore.getAttribute(directedId, key);
        if (value == null) {
            return MapResult.error(error(2, "Key not found: " + key), callback);
        }
        final Bundle result = new Bundle();
        result.putString(KEY_VALUE, value);
        return MapResult.success(result, callback);
    }

    /** The value in an attribute result, or the default it carries, or null. */
    public static String getValueOrAttributeDefault(final Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        final String value = bundle.getString(KEY_VALUE);
        return value != null ? value : bundle.getString(KEY_DEFAULT_VALUE);
    }

    public MAPFuture<Bundle> renameDevice(final String directedId, final String newName,
            final Bundle options, final Callback callback) {
        if (!mStore.isRegistered(directedId)) {
            final Bundle e = new Bundle();
            e.putInt("com.amazon.map.error.errorCode", MAPError.CommonError.INTERNAL_ERROR.getErrorCode());
            e.putString("com.amazon.map.error.errorMessage", "Account not registered");
            return MapResult.error(e, callback);
        }
        final String name = TextUtils.isEmpty(newName) ? "" : newName.trim();
        mStore.putString("device_name", name);
        Log.i(TAG, "Device renamed to " + name);
        final Bundle result = new Bundle();
        result.putString("new_device_name", name);
        return MapResult.success(result, callback);
    }

    private static Bundle error(final int code, final String message) {
        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, code);
        bundle.putString(KEY_ERROR_MESSAGE, message);
        return bundle;
    }
}
