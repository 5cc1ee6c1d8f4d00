/*
 * Tells the JavaScript layer whether the provisioning animation UI should show, using the shared
 * ProvisioningControllerWrapper: a recorded success wins outright, and otherwise the current
 * provisioning state decides.
 */
package com.amazon.tv.oobe.provisioning;

import android.util.Log;

import com.amazon.tv.ffsprovisioneeclientlib.provisioning.ProvisioningState;
import com.amazon.tv.oobe.annotations.JSMethod;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.util.Utils;

import javax.inject.Inject;

@JSModule(exportType = JSModule.ExportType.ANNOTATED)
public class FfsUiHelper {
    public static final String TAG = Utils.getSafeTag(FfsUiHelper.class);
    public final ProvisioningControllerWrapper mProvisioningControllerWrapper;

    @Inject
    public FfsUiHelper(final ProvisioningControllerWrapper provisioningControllerWrapper) {
        mProvisioningControllerWrapper = provisioningControllerWrapper;
    }

    /**
     * Checks if ZTS animation related UI should be shown.
     *
     * @return whether UI should be shown
     */
    @JSMethod
    public boolean shouldShowFfsZTSUi() {
        // Checked first, so after success the UI shows no matter which state the wrapper reports.
        if (mProvisioningControllerWrapper.mIsProvisioningSucceeded) {
            Log.i(TAG, "Provisioning succeeded.");
            return true;
        }

        final ProvisioningState provisioningState = mProvisioningControllerWrapper.getProvisioningState();
        Log.i(TAG, "provisioningState = " + provisioningState);
        // Only the provisioning states at these positions show the UI.
        final int ordinal = provisioningState.ordinal();
        return ordinal == 1 || ordinal == 3 || ordinal == 4;
    }
}
