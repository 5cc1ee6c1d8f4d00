// Stand-in helper for the TV picture-settings service: the settings it keeps, in the
// SharedPreferences file "tvtweak_standin". PQ_MODE holds a PictureModeEnum name (NORMAL when
// never set) and accepts every PictureModeEnum value; VENDOR_DEMO_VIDEO_FILE holds a path the
// host may set. Other settings are not supported.
package com.amazon.tv.tvtweak.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.tv.tvtweak.EnumSettingValue;
import com.amazon.tv.tvtweak.api.SettingsRegistry;
import com.amazon.tv.tvtweak.api.enums.PictureModeEnum;

final class TvTweakStore {
    private static final String TAG = "TvTweakStandIn";
    private final SharedPreferences mPrefs;

    TvTweakStore(final Context context) {
        mPrefs = context.getSharedPreferences("tvtweak_standin", Context.MODE_PRIVATE);
    }

    EnumResponse getEnum(final String key) {
        if (!SettingsRegistry.PQ_MODE.equals(key)) {
            return new EnumResponse(false, false, null);
        }
        PictureModeEnum value;
        try {
            value = PictureModeEnum.valueOf(mPrefs.getString(key, PictureModeEnum.NORMAL.name()));
        } catch (IllegalArgumentException e) {
            value = PictureModeEnum.NORMAL;
        }
        return new EnumResponse(true, true, new EnumSettingValue(value, PictureModeEnum.values()));
    }

    Response set(final String key, final String value) {
        if (!SettingsRegistry.PQ_MODE.equals(key)) {
            return new Response(false, false);
        }
        try {
            PictureModeEnum.valueOf(value);
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.w(TAG, "refused " + key + "=" + value);
            return new Response(false, true);
        }
        mPrefs.edit().putString(key, value).apply();
        Log.i(TAG, key + " set to " + value + " on all profiles");
        return new Response(true, true);
    }

    StringResponse getString(final String key) {
        if (!SettingsRegistry.VENDOR_DEMO_VIDEO_FILE.equals(key)) {
            return new StringResponse(false, false, null);
        }
        return new StringResponse(true, true, mPrefs.getString(key, null));
    }
}
