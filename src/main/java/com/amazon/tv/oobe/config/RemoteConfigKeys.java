/*
 * Builds the built-in CBL registration config as JSON, the fallback when no remote value is
 * available. Each call returns a new object with format_version and a cbl_config object holding
 * both feature flags on, a link code expiry and a locale-to-verification-URL mapping. Callers pass
 * its string form as the sync default and convert its cbl_config part into a model.
 */
package com.amazon.tv.oobe.config;

import android.content.Context;
import android.util.Log;

import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.util.Utils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for the OOBE remote configuration keys.
 */
public final class RemoteConfigKeys {

    public static final String TAG = Utils.getSafeTag(RemoteConfigKeys.class);

    /**
     * A helper class for cbl configuration keys.
     */
    public static final class CblConfig {

        /**
         * Ten minutes, which is 600000 ms, written as link_code_expiration_time.
         */
        public static final long DEFAULT_LINK_CODE_EXPIRATION_TIME_IN_MS = TimeUnit.MINUTES.toMillis(10);

        /**
         * Helper method to access the default static Cbl configuration json.
         */
        public static JSONObject getDefaultCblConfig() {
            JSONObject config = new JSONObject();

            try {
                config.put("format_version", 1);
                final Context cxt = OOBEApplication.getInstance()
                        .getApplicationContext();

                JSONObject cblDefaultVerificationUrl;
                // The resource should hold a JSON object string; a blank or malformed value throws
                // JSONException below and ends up with the static mapping instead.
                final String predefinedMapping =
                        cxt.getResources().getString(R.string.cbl_verification_url);
                try {
                    cblDefaultVerificationUrl =
                            new JSONObject(predefinedMapping);
                } catch (JSONException e) {
                    Log.wtf(TAG,
                            "Error while parsing default Cbl verification url mapping", e);
                    cblDefaultVerificationUrl = null;
                }

                // Add static value if the parse failed or blank string in string file.
                if (cblDefaultVerificationUrl == null) {
                    cblDefaultVerificationUrl = new JSONObject();
                    // A single entry under the key "default", used only when the resource gave no
                    // usable mapping.
                    cblDefaultVerificationUrl.put("default", "amazon.com/code");
                }

                final JSONObject cblConfigObj = new JSONObject();
                cblConfigObj.put("is_cbl_sign_in_feature_enabled", true);
                cblConfigObj.put("is_cbl_sign_up_feature_enabled", true);
                //link_code_expiration_time is in MS
                cblConfigObj.put("link_code_expiration_time",
                        DEFAULT_LINK_CODE_EXPIRATION_TIME_IN_MS);
                cblConfigObj.put("locale_verification_url_mapping",
                        cblDefaultVerificationUrl);
                config.put("cbl_config", cblConfigObj);

            } catch (JSONException e) {
                // The config is still returned as built so far, so it may lack cbl_config if a put
                // failed.
                Log.e(TAG, "Unable to construct default configuration", e);
            }

            return config;
        }

    }

}
