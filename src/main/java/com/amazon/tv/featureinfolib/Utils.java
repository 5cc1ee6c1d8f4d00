package com.amazon.tv.featureinfolib;

import android.content.Context;
import android.util.Log;

import com.amazon.android.devicemodelinfo.DeviceModelInfoManager;

/**
 * Helpers for the device's country of purchase and for marketplace region checks.
 */
public class Utils {

    // European marketplace IDs
    public static final String[] EUROPE = {
            "A1F83G8C2ARO7P",
            "A1PA6795UKMFR9",
            "A13V1IB3VIYZZH",
            "APJ6JRA9NG5V4",
            "A1RKKUPIHCS9HS"
    };

    /**
     * Gets the country of purchase for the device.
     * @param context Application context.
     * @return The country of purchase read from the device, or US if this value is not available.
     */
    public static String getCountryOfPurchase(Context context) {
        String country_of_purchase;
        // Only devices that declare this system feature expose the model info service. Other
        // devices get "US" straight away, and nothing is logged.
        if(context.getPackageManager().hasSystemFeature("com.fireos.sdk.device_model_info")) {
            DeviceModelInfoManager dmi = (DeviceModelInfoManager) context.getSystemService("devicemodelinfo");
            country_of_purchase = dmi.getCountryOfPurchase();

            // A null from the service is replaced with "US", so callers never receive null.
            if(country_of_purchase == null) {
                Log.w("Utils", "Country of Purchase is null");
                country_of_purchase = "US";
            }
        } else {
            return "US";
        }
        Log.d("Utils", "Country of Purchase: " + country_of_purchase);

        return country_of_purchase;
    }

    /**
     * Determines if a marketplace ID is a European marketplace.
     *
     * @param marketplaceId   the marketplace ID.
     *
     * @return boolean   true if European.
     */
    public static boolean isEUMarketPlace(String marketplaceId)
    {
        for (String id : EUROPE)
        {
            // The match ignores case. An empty id matches nothing, and a null id throws
            // NullPointerException.
            if (marketplaceId.equalsIgnoreCase(id))
                return true;
        }

        return false;
    }
}
