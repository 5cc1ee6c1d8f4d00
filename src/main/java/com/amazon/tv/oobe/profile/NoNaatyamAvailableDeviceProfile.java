package com.amazon.tv.oobe.profile;

import com.amazon.tv.oobe.util.OLog;
import com.amazon.tv.oobe.util.Utils;

/**
 * A {@link DeviceProfile} implementation for Naatyam dependency that do nothing.
 */
public class NoNaatyamAvailableDeviceProfile implements DeviceProfile {
    public static final String TAG = Utils.getSafeTag(NoNaatyamAvailableDeviceProfile.class);

    /**
     * Reports success with a null value instead of an error, so callers must read null as "no
     * policy" rather than wait for a failure callback.
     */
    @Override
    public void getPolicyValue(final String policyName, final PolicyValueCallback policyValueCallback) {
        OLog.i(TAG, "Unable to read policy because Naatyam dependencies are unavailable.");
        // Give callback an empty response.
        policyValueCallback.onFetchSucceeded(policyName, null);
    }

    @Override
    public void getSignInRestrictions(SignInRestrictionsCallback signInRestrictionsCallback) {
        OLog.i(TAG, "Unable to fetch sign-in restrictions because Naatyam dependencies are unavailable.");
        // Give callback an empty response.
        signInRestrictionsCallback.onFetchSucceeded(null);
    }

    /**
     * A null success result here counts as a pass, as the log says; no device limit is ever
     * checked.
     */
    @Override
    public void validateDeviceLimit(final ValidateDeviceLimitCallback validateDeviceLimitCallback) {
        OLog.i(TAG, "Naatyam dependencies are unavailable. Returning validation result pass.");
        // Give callback an empty response.
        validateDeviceLimitCallback.onFetchSucceeded(null);
    }

    @Override
    public void getPartnerId(final PartnerIdCallback partnerIdCallback) {
        OLog.i(TAG, "Unable to get partner id because Naatyam dependencies are unavailable.");
        // Give callback an empty response.
        partnerIdCallback.onFetchSucceeded(null);
    }
}
