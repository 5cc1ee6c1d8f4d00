/*
 * Holds the CBL configuration that Jackson reads from JSON: two feature flags, a link code
 * expiration value, and a JSON object mapping locales to verification URLs. These are exposed
 * through plain getters.
 */
package com.amazon.tv.oobe.model;

import android.util.Log;

import com.amazon.tv.oobe.util.Utils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONObject;

public class CblConfigModel {

    public static final String TAG = Utils.getSafeTag(CblConfigModel.class);
    public boolean mIsCblSignInFeatureEnabled;
    public boolean mIsCblSignUpFeatureEnabled;
    public long mLinkCodeTtl;
    public JSONObject mLocaleVerificationUrlMapping;

    /**
     * Jackson builds instances through this constructor, matching each parameter to its named JSON
     * key; the TTL comes from link_code_expiration_time.
     */
    @JsonCreator
    public CblConfigModel(@JsonProperty("is_cbl_sign_in_feature_enabled") boolean isCblSignInFeatureEnabled,
                          @JsonProperty("is_cbl_sign_up_feature_enabled") boolean isCblSignUpFeatureEnabled,
                          @JsonProperty("link_code_expiration_time") long linkCodeTtl,
                          @JsonProperty("locale_verification_url_mapping")JSONObject localeVerificationUrlMapping) {
        mIsCblSignInFeatureEnabled = isCblSignInFeatureEnabled;
        mIsCblSignUpFeatureEnabled = isCblSignUpFeatureEnabled;
        mLinkCodeTtl = linkCodeTtl;
        mLocaleVerificationUrlMapping = localeVerificationUrlMapping;

    }

    public boolean isCblSignInFeatureEnabled() {
        // Only the sign-in check logs, and it writes an info line on every call.
        Log.i(TAG, "CBL feature status - " + mIsCblSignInFeatureEnabled);
        return mIsCblSignInFeatureEnabled;
    }

    public boolean isCblSignUpFeatureEnabled() {
        return mIsCblSignUpFeatureEnabled;
    }

    public long getLinkCodeTtl() {
        return mLinkCodeTtl;
    }

    /**
     * The held JSONObject itself is returned, so callers share it and any change they make is seen
     * here.
     */
    public JSONObject getLocaleVerificationUrlMapping() {
        return mLocaleVerificationUrlMapping;
    }
}
