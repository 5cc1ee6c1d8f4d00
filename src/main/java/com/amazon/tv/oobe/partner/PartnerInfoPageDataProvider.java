/*
 * Supplies layout, style and data JSON for a dynamic page that a partner can configure, all taken
 * from the partner-management policy. updateConfigs must run first: it reads four string values
 * from the policy's key-values and parses each into one of the four JSON fields, which stay empty
 * objects until then. getDataConfig picks the entry for the default locale from mDataConfig, whose
 * values are themselves JSON strings, and falls back to en_US. isLayoutConfigPresent reports
 * whether the device is partner-managed and its policy has a layoutConfig entry.
 */
package com.amazon.tv.oobe.partner;

import android.content.Context;
import android.util.Log;

import com.amazon.naatyam.Naatyam;
import com.amazon.naatyam.PartnerManagementPolicyException;
import com.amazon.naatyam.Policy;
import com.amazon.tv.oobe.dynamicpage.IProteusDynamicPageDataProvider;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Partner info page data provider class.
 *
 */
public class PartnerInfoPageDataProvider implements IProteusDynamicPageDataProvider {
    private static final String TAG = "PartnerInfoPageDataProvider";
    public JSONObject mRootLayoutConfig = new JSONObject();
    public JSONObject mLayoutsConfig = new JSONObject();
    public JSONObject mStylesConfig = new JSONObject();
    public JSONObject mDataConfig = new JSONObject();

    public JSONObject getDataConfig() {
        // Locale.toString gives keys such as "de_DE". If that key is missing or unparsable the
        // result is empty and en_US is tried; if both fail, an empty object is returned.
        JSONObject dataConfig = getLocaleBasedDataConfig(Locale.getDefault().toString());
        if (dataConfig.length() == 0) {
            // Return data config for en-US by default
            dataConfig = getLocaleBasedDataConfig("en_US");
        }
        return dataConfig;
    }

    public boolean updateConfigs(final Context context) {
        Policy partnerPolicy;
        try {
            partnerPolicy = Naatyam.getInstance(context).getPolicy();
        } catch (PartnerManagementPolicyException exception) {
            Log.e(TAG,"Exception occurred while fetching policy: " ,exception);
            partnerPolicy = null;
        }

        if (partnerPolicy == null) {
            return false;
        }

        // A missing key gives null, which getJsonConfig turns into an empty object; a value that
        // is not a String would throw ClassCastException.
        String rootLayoutConfig = (String) (partnerPolicy.getKeyValues().get("layoutConfig"));
        String layoutConfig = (String) (partnerPolicy.getKeyValues().get("layoutsListConfig"));
        String stylesConfig = (String) (partnerPolicy.getKeyValues().get("stylesConfig"));
        String dataConfig = (String) (partnerPolicy.getKeyValues().get("dataConfig"));
        // Fields are assigned in turn, so if a later string fails to parse, the earlier fields
        // keep their new values, the rest keep their old ones, and false is returned.
        try {
            mRootLayoutConfig = getJsonConfig(rootLayoutConfig);
            mLayoutsConfig = getJsonConfig(layoutConfig);
            mStylesConfig = getJsonConfig(stylesConfig);
            mDataConfig = getJsonConfig(dataConfig);
            return  true;
        } catch (JSONException exception) {
            Log.e(TAG,"Exception occurred:" ,exception);
        }
        return  false;
    }

    public boolean isLayoutConfigPresent(final Context context) {
        // Devices that are not partner-managed report false without fetching the policy.
        if (!Naatyam.getInstance(context).isPartnerManagedDevice()) {
            Log.d(TAG,"Not a partner managed device");
            return false;
        }

        Policy partnerPolicy = null;
        try {
            final Naatyam naatyamInstance = Naatyam.getInstance(context);
            partnerPolicy = naatyamInstance.getPolicy();
        } catch (PartnerManagementPolicyException exception) {
            Log.e(TAG,"Exception occurred while fetching policy: " ,exception);
        }

        // Only the presence of layoutConfig is checked; its value is not parsed and the other
        // three keys are ignored.
        if (partnerPolicy != null &&
                (String)(partnerPolicy.getKeyValues().get("layoutConfig")) != null) {
            Log.d(TAG, "Layout Config Present");
            return true;
        }
        Log.d(TAG, "Layout Config not present");

        return false;
    }

    /**
     * Fetched DataConfig based on the locale
     *
     * @param locale String containing desired locale
     * @return dataConfig for the corresponding locale
     */
    public final JSONObject getLocaleBasedDataConfig(final String locale) {
        JSONObject dataConfig = new JSONObject();
        try {
            // getString throws JSONException when the locale key is missing, and the JSONObject
            // constructor throws it when the value is not valid JSON; either case yields an empty
            // object, which getDataConfig treats as "not found".
            dataConfig = getJsonConfig(mDataConfig.getString(locale));
        } catch (JSONException exception) {
            Log.w(TAG, "unable to fetch config for locale " + locale);
        }

        return dataConfig;
    }

    /**
     * Fetched Json from String.
     *
     * @param configString JSON string to be converted to JSON object
     * @return parsed JSON object, or an empty one if the string is null
     */
    public final JSONObject getJsonConfig(final String configString) throws JSONException {
        // Null maps to an empty object, so absent policy keys produce empty configs rather than
        // errors.
        if (configString != null) {
            return new JSONObject(configString);
        } else {
            return new JSONObject();
        }
    }
}
