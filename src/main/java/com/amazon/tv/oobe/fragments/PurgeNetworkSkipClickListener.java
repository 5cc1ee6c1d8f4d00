package com.amazon.tv.oobe.fragments;

import android.content.DialogInterface;
import android.util.Log;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.UserLocationManager;

/**
 * Handles the buttons of the purge-network skip dialog. Positive enters frozen mode, turns the
 * network interfaces off and then finishes; negative only logs.
 */
public class PurgeNetworkSkipClickListener implements DialogInterface.OnClickListener {

    private final AccountPageBase accountPage;

    public PurgeNetworkSkipClickListener(AccountPageBase accountPage) {
        this.accountPage = accountPage;    
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                OOBEApplication.getInstance().setFrozenMode(true);
                Log.i(AccountPageBase.TAG, "User skipped registration; Purging network.");
                MetricsReporter.logCounterMetric("BuellerOOBE",
                        accountPage.getActivity().getApplicationContext(), "RegistrationSkipped", AccountPageBase.TAG);
                accountPage.getCevicheMetricsHelper().emitActionClickEvent("skipRegistrationAndPurgeNetwork");
                Utils.toggleNetworkInterfaces(accountPage.mApplication, false);

                // Same video app switch as the plain skip: only in registrationActivityPageholder,
                // with the experience taken from the location's country.
                if (((OOBEMultipageActivity) accountPage.getActivity()).getPageHolder().mId
                        .equals("registrationActivityPageholder")) {
                    accountPage.enableRequiredVideoApp(UserLocationManager.sInstance.getUserLocationOrDefaults(), false);
                }
                accountPage.finish();

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                accountPage.getCevicheMetricsHelper().emitActionClickEvent("cancelSkipRegistrationAndPurgeNetwork");
                break;
            default:
        }
    }
}
