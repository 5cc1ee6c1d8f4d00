package com.amazon.tv.oobe.helpers.primitives;

import android.content.Context;
import android.util.Log;

import com.amazon.ambient.service.AmbientManager;
import com.amazon.tv.karma.Contract;
import com.amazon.tv.karma.Karma;
import com.amazon.tv.karma.UnsupportedExperienceException;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.helpers.wrappers.SystemCapabilityWrapper;
import com.amazon.tv.oobe.util.Utils;

/**
 * Wrapper that abstracts the implementations to get the current experience.
 */
@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class DeviceExperienceHelper {

    public static final String TAG = Utils.getSafeTag(DeviceExperienceHelper.class);

    public final AccountHelper mAccountHelper;
    public final Context mContext;
    public final SystemCapabilityWrapper mSystemCapabilityWrapper;

    public DeviceExperienceHelper(final AccountHelper accountHelper, final Context context,
                                  final SystemCapabilityWrapper systemCapabilityWrapper) {
        mAccountHelper = accountHelper;
        mContext = context;
        mSystemCapabilityWrapper = systemCapabilityWrapper;
    }

    /**
     * Determines the experience from Karma for the country of residence, falling back to
     * {@code OFFLINE} on error.
     */
    public Contract.Experience getExperienceValue() {
        // This default is returned when Karma throws either caught exception; any other exception
        // propagates.
        Contract.Experience experience = Contract.Experience.OFFLINE;
        try {
            Karma karma = Karma.getInstance(mContext);
            // The result depends on the current country of residence, so it can change between
            // calls.
            experience = karma.getExperience(mAccountHelper.getCountryOfResidence());
        } catch (UnsupportedExperienceException | NullPointerException e) {
            Log.e(TAG, "Error fetching the experience:", e);
        }

        return experience;
    }

    /**
     * Each experience check calls Karma again, because no result is cached.
     */
    public boolean isDozerExperience() {
        return getExperienceValue() == Contract.Experience.DOZER;
    }

    public boolean isFullExperience() {
        // The full experience is the CALTRAIN value.
        return getExperienceValue() == Contract.Experience.CALTRAIN;
    }

    public boolean isOfflineExperience() {
        return getExperienceValue() == Contract.Experience.OFFLINE;
    }

    /**
     * Returns true if Amazon Ambient service is supported, false
     * otherwise.
     *
     * @return <code>true</code> if Amazon Ambient service is supported.
     * Otherwise false;
     */
    public boolean isAmbientSupported() {
        // The feature check comes first, so AmbientManager is consulted only on devices that
        // declare the ambient service feature.
        return mSystemCapabilityWrapper.hasSystemFeature("com.fireos.sdk.amazon_ambient_service")
                && AmbientManager.getAmbientManager(mContext).isAmbientSupported();
    }

    /**
     * Returns true if jarvis is allowed on the device.
     *
     * @return <code>true</code> true if jarvis is allowed. Otherwise false
     */
    public boolean isJarvisSupported() {
        return true;
    }

    /**
     * Returns true if profiles on the device is allowed based on the OS version/experience.
     *
     * @return <code>true</code> true if profiles is allowed. Otherwise false
     */
    public boolean isProfilesFeatureSupported() {
        // isJarvisSupported always returns true, so this reduces to the full experience check.
        return isJarvisSupported() && isFullExperience();
    }
}
