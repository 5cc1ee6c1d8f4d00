/*
 * Shows a non-cancelable alert when registration hits the device limit. The alert text is chosen
 * from values cached in OOBECache. The failure code is looked up in the cached error config to get
 * a string resource name, which is resolved in the app's package. Any missing piece leaves the
 * default message in place. The close button emits a click metric and rewinds the module through
 * the navigation controller.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

import java.util.Map;

/**
 * Page displayed if the device limit reached error occurs when registering
 */
@SuppressLint("ValidFragment")
public class DeviceLimitErrorPage extends Page {

    public static final String TAG = Utils.getSafeTag(DeviceLimitErrorPage.class);

    /**
     * Taken from the cache singleton when the page is constructed; it supplies both the failure
     * code and the code-to-name config.
     */
    public final OOBECache mOobeCache = OOBECache.getInstance();

    public DeviceLimitErrorPage(INavigationController navigationController, IPageHelpers pageHelpers) {
        super(navigationController, "native_deviceLimitErrorPage", true, pageHelpers);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, "Displaying error page for device limit");
        // Reset the device limit error flag
        mOobeCache.setIsDeviceLimitErrorOccurred(false);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(getString(R.string.account_device_limit_error));

        // Default text, which stays in use unless every lookup step below succeeds.
        String errorMessage = getString(R.string.account_device_limit_error_tango);
        String deviceLimitFailureCode = mOobeCache.getDeviceLimitFailureCode();
        Map<String, String> errorConfig = mOobeCache.getDeviceLimitErrorConfig();

        // Either value being null skips the lookup and keeps the default message.
        if (deviceLimitFailureCode == null || errorConfig == null) {
            Log.i(TAG, "Failure code/config not found, displaying default message");
        } else {
            // The config maps a failure code to the name of a string resource, not to the text
            // itself.
            String stringId = errorConfig.get(deviceLimitFailureCode);
            if (stringId == null) {
                Log.i(TAG, "No string Id found for code : " + deviceLimitFailureCode);
            } else {
                // getIdentifier resolves that name as a string resource in the activity's package;
                // a result of 0 means no such resource exists.
                int stringResId = getResources().getIdentifier(stringId, "string", getActivity().getPackageName());
                if (stringResId == 0) {
                    Log.i(TAG, "No resource found for string Id : " + stringId);
                    errorMessage = getString(R.string.account_device_limit_error_tango);
                } else {
                    errorMessage = getString(stringResId);
                }
            }
        }
        alertBuilder.setMessage(errorMessage)
                .setCancelable(false).setPositiveButton(getString(R.string.account_device_limit_close),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "Acknowledgement button triggered, rewinding");
                        getCevicheMetricsHelper().emitActionClickEvent("deviceLimitAcknowledgement");
                        ((NavigationController) mNavigationController).onModuleRewound();
                    }
                });

        AlertDialog alert = alertBuilder.create();
        alert.show();
    }
}
