// Stand-in for the device platform's partner-management library (not available off-device). State is
// kept in Android's Settings.Global:
//   naatyam_partner_id          the managing partner's id; the device is partner managed when set
//   naatyam_policy              the partner's policy for this app, a JSON object of key-values
//   naatyam_enforce_cbl         1 when the partner enforces code-based sign-in (default 0)
//   naatyam_device_limit_check  1 when the partner asks for an account-limit check (default 0)
// There is no partner service to reach from this host: syncing the profile keeps the stored
// state, and the partner's device-account-limit check always fails.
package com.amazon.naatyam;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Naatyam {
    public static final String KEY_PARTNER_ID = "naatyam_partner_id";
    public static final String KEY_POLICY = "naatyam_policy";
    public static final String KEY_ENFORCE_CBL = "naatyam_enforce_cbl";
    public static final String KEY_DEVICE_LIMIT_CHECK = "naatyam_device_limit_check";

    private static Naatyam sInstance;

    private final Context mContext;

    private Naatyam(Context context) {
        mContext = context;
    }

    public static synchronized Naatyam getInstance(Context context) {
        if (sInstance == null) {
            final Context app = context.getApplicationContext();
            sInstance = new Naatyam(app != null ? app : context);
        }
        return sInstance;
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    /** Nothing to fetch on this host; the stored profile stands. */
    public boolean syncDeviceProfile() {
        return true;
    }

    public boolean isPartnerManagedDevice() {
        return !TextUtils.isEmpty(getPartnerId());
    }

    public String getPartnerId() {
        return Settings.Global.getString(resolver(), KEY_PARTNER_ID);
    }

    /** The partner's policy for this app, or null when there is none. */
    public Policy getPolicy() throws PartnerManagementPolicyException {
        if (!isPartnerManagedDevice()) {
            return null;
        }
        final String json = Settings.Global.getString(resolver(), KEY_POLICY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            final JSONObject object = new JSONObject(json);
            final Map<String, Object> values = new HashMap<>();
            final Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final Object value = object.get(key);
                values.put(key, (value instanceof JSONObject || value instanceof JSONArray)
                        ? value.toString() : value);
            }
            return new Policy(values);
        } catch (JSONException e) {
            throw new PartnerManagementPolicyException("Unreadable partner policy", e);
        }
    }

    public SignInRestrictions getSignInRestrictions() throws SignInRestrictionsException {
        final ContentResolver cr = resolver();
        return new SignInRestrictions(
                Settings.Global.getInt(cr, KEY_ENFORCE_CBL, 0) == 1,
                Settings.Global.getInt(cr, KEY_DEVICE_LIMIT_CHECK, 0) == 1,
                new HashMap<String, String>());
    }

    public ValidateDeviceAccountLimitResult validatePartnerDeviceAccountLimit()
            throws ValidateDeviceAccountLimitException {
        throw new ValidateDeviceAccountLimitException(
                "No partner management service is reachable from this host");
    }
}
