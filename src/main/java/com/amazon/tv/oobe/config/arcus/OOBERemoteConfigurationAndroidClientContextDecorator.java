package com.amazon.tv.oobe.config.arcus;

import android.content.Context;
import android.util.Log;

import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;
import com.amazonaws.mobileconnectors.remoteconfiguration.Attributes;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator.RemoteConfigurationAndroidClientContextDecorator;

/**
 * A custom implementation of RemoteConfigurationAndroidClientContextDecorator.
 * This class implements {@link #decorate} method to add additional values to
 * the RemoteConfigurationManager. This values are sent to cloud to identity the
 * proper configuration from cloud.
 */
public class OOBERemoteConfigurationAndroidClientContextDecorator extends RemoteConfigurationAndroidClientContextDecorator{

    /**
     * TAG for the class
     */
    public static final String TAG = Utils.getSafeTag(OOBERemoteConfigurationAndroidClientContextDecorator.class);

    /**
     * Constructor to create OOBERemoteConfigurationAndroidClientContextDecorator object
     *
     * @param context application context
     */
    public OOBERemoteConfigurationAndroidClientContextDecorator(Context context) {
        super(context);
    }

    /**
     * Adds configuration values to be sent to the cloud along with any remote configuration requests.
     * Add attributes in RemoteConfigurationManager passed to this method and pass the object back.
     *
     * @param remoteConfigurationManager remoteconfigurationmanager
     * @return RemoteConfigurationManager remoteConfiguration Manager object
     */
    @Override
    public final RemoteConfigurationManager decorate(RemoteConfigurationManager remoteConfigurationManager) {
        // The base class decorates first, so its attributes are present before the ones below are
        // added.
        super.decorate(remoteConfigurationManager);
        Attributes attributes = remoteConfigurationManager.openAttributes();
        // Each attribute is added only when its value is non-null. Missing values are left out
        // rather than sent as null.
        if (OOBEApplication.getInstance().getCountryOfPurchase() != null) {
            Log.i(TAG,"Adding country of Purchase");
            attributes.addAttribute("countryOfPurchase", OOBEApplication.getInstance().getCountryOfPurchase());
        }
        if (Utils.getDeviceModel() != null) {
            Log.i(TAG,"Adding Device Model");
            attributes.addAttribute("deviceModel", Utils.getDeviceModel());
        }
        if (SystemPropertyUtil.getProperty("ro.product.oemmodel") != null) {
            Log.i(TAG,"Adding OEM Model");
            attributes.addAttribute("oemModel", SystemPropertyUtil.getProperty("ro.product.oemmodel"));
        }

        // Returns the same manager instance that was passed in, now carrying the added attributes.
        return remoteConfigurationManager;
    }
}
