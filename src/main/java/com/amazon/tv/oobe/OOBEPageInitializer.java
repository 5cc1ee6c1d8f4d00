/*
 * Finds out once whether the TV's picture-mode setting offers the ECO_IN value and records the
 * answer in OOBECache. init returns at once on devices that are not smart TVs, leaving the cache
 * flag at its default false; otherwise it builds a response handler and a connection callback,
 * creates the TvTweak client and connects. The connect call leads to onConnected, which requests
 * the PQ_MODE enum, and the handler stores the result and then disconnects.
 */
package com.amazon.tv.oobe;

import android.util.Log;

import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.tvtweak.EnumSettingValue;
import com.amazon.tv.tvtweak.api.SettingsRegistry;
import com.amazon.tv.tvtweak.api.enums.PictureModeEnum;
import com.amazon.tv.tvtweak.client.ConnectionCallback;
import com.amazon.tv.tvtweak.client.EnumResponse;
import com.amazon.tv.tvtweak.client.Response;
import com.amazon.tv.tvtweak.client.ResponseHandler;
import com.amazon.tv.tvtweak.client.TvTweakAsyncClient;

import org.apache.commons.lang.ArrayUtils;

/**
 *  This class will handle the initialization of the relevant OOBE pages.
 */
public class OOBEPageInitializer {

    public static final String TAG = Utils.getSafeTag(OOBEPageInitializer.class);

    public final OOBEDeviceInfoHelper mOOBEDeviceInfoHelper;
    public TvTweakAsyncClient mTvTweakAsyncClient;

    public OOBEPageInitializer(final OOBEDeviceInfoHelper mOOBEDeviceInfoHelper) {
        this.mOOBEDeviceInfoHelper = mOOBEDeviceInfoHelper;
    }

    public void init() {
        Log.i(TAG, "Starting relevant OOBE initializations.");
        if(!mOOBEDeviceInfoHelper.isSmartTV()) {
            Log.i(TAG, "Device is not a smartTv. Skipping Eco In support initialization.");
            return;
        }

        // Only a response that is non-null, successful and supported is cast to EnumResponse; any
        // other response is logged and the cached flag is left as it was.
        final ResponseHandler pqModeResponseHandler = new ResponseHandler() {
            @Override
            public void handleResponse(final Response tvTweakResponse) {
                if (tvTweakResponse != null
                        && tvTweakResponse.getMetadata().isSuccessful()
                        && tvTweakResponse.getMetadata().isSupported()) {
                    final EnumResponse enumResponse = (EnumResponse) tvTweakResponse;
                    final EnumSettingValue enumSettingValue = enumResponse.getEnumValue();
                    if(enumSettingValue == null) {
                        Log.i(TAG, "enumSettingValue is null, unable to fetch picture mode setting.");
                    } else {
                        final Enum[] validEnumForPictureMode = enumSettingValue.getValid();
                        // The flag is true only if ECO_IN is among the setting's valid values; for
                        // example, a valid list without ECO_IN stores false.
                        final boolean isEcoInSupported = ArrayUtils.contains(
                                validEnumForPictureMode,
                                PictureModeEnum.ECO_IN
                        );
                        OOBECache.getInstance().setEcoInSupported(isEcoInSupported);
                        Log.i(TAG, "ECO IN supported: " + OOBECache.getInstance().isEcoInSupported());
                    }
                } else {
                    Log.e(TAG, "Unable to fetch picture mode setting.");
                }

                // Runs on every path through the handler, so the client disconnects whether or not
                // a value was read.
                mTvTweakAsyncClient.disconnect();
            }
        };

        final ConnectionCallback connectionCallback = new ConnectionCallback() {
            @Override
            public void onConnected() {
                Log.i(TAG, "Connected to TvTweak.");

                mTvTweakAsyncClient.getEnum(SettingsRegistry.PQ_MODE, pqModeResponseHandler);
            }

            @Override
            public void onDisconnected() {
                Log.i(TAG, "Disconnected from TvTweak.");
            }
        };

        // Assigned before connect because both callbacks read this field when they fire.
        mTvTweakAsyncClient = new TvTweakAsyncClient(
                OOBEApplication.getInstance().getApplicationContext(),
                connectionCallback
        );

        mTvTweakAsyncClient.connect();
    }
}
