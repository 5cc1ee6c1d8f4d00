// Stand-in for the device platform's device-model-info service (the "devicemodelinfo" system
// service; not available off-device). State is kept in Android's Settings.Global:
//   device_model_info_country_of_purchase   country of purchase; unset: the default Locale's country
//   device_model_info_supported_countries   comma-separated country codes the picker offers;
//                                           unset: only the country of purchase
//   device_model_info_country_picker_enabled 1 to enable the country picker (default 0)
//   device_model_info_remote_type           the default remote type (default 0, unknown)
// The host registers an instance as the "devicemodelinfo" system service.
package com.amazon.android.devicemodelinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceModelInfoManager {
    public static final String KEY_COUNTRY_OF_PURCHASE = "device_model_info_country_of_purchase";
    public static final String KEY_SUPPORTED_COUNTRIES = "device_model_info_supported_countries";
    public static final String KEY_COUNTRY_PICKER_ENABLED = "device_model_info_country_picker_enabled";
    public static final String KEY_REMOTE_TYPE = "device_model_info_remote_type";

    private final Context mContext;

    public DeviceModelInfoManager(Context context) {
        mContext = context;
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    /** ISO country code of purchase, or null when none is known. */
    public String getCountryOfPurchase() {
        final String stored = Settings.Global.getString(resolver(), KEY_COUNTRY_OF_PURCHASE);
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        final String localeCountry = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(localeCountry) ? null : localeCountry;
    }

    public void setCountryOfPurchase(Country country) {
        Settings.Global.putString(resolver(), KEY_COUNTRY_OF_PURCHASE, country.getCountryCode());
    }

    /** The countries the device may be set to. */
    public List<Country> getListOfCountries() {
        final List<Country> countries = new ArrayList<>();
        final String list = Settings.Global.getString(resolver(), KEY_SUPPORTED_COUNTRIES);
        if (!TextUtils.isEmpty(list)) {
            for (String code : list.split(",")) {
                if (!code.trim().isEmpty()) {
                    countries.add(new Country(code.trim()));
                }
            }
        } else {
            final String cop = getCountryOfPurchase();
            if (cop != null) {
                countries.add(new Country(cop));
            }
        }
        return countries;
    }

    public boolean isCountryPickerEnabled() {
        return Settings.Global.getInt(resolver(), KEY_COUNTRY_PICKER_ENABLED, 0) == 1;
    }

    public int getRemoteType() {
        return Settings.Global.getInt(resolver(), KEY_REMOTE_TYPE, 0);
    }
}
