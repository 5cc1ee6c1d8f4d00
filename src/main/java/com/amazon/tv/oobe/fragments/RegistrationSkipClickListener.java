package com.amazon.tv.oobe.fragments;

import android.content.DialogInterface;
import android.util.Log;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.util.UserLocationManager;

/**
 * Handles the buttons of the plain skip-registration dialog. Positive enters frozen mode, logs the
 * skip and finishes the page; negative only logs. Other button values are ignored.
 */
public class RegistrationSkipClickListener implements DialogInterface.OnClickListener {

    private final AccountPageBase accountPage;

    public RegistrationSkipClickListener(AccountPageBase accountPage) {
        this.accountPage = accountPage;    
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:

                OOBEApplication.getInstance().setFrozenMode(true);
                Log.i(AccountPageBase.TAG, "User skipped registration");
                MetricsReporter.logCounterMetric("BuellerOOBE",
                        accountPage.getActivity().getApplicationContext(), "RegistrationSkipped", AccountPageBase.TAG);
                accountPage.getCevicheMetricsHelper().emitActionClickEvent("skipRegistration");

                // The video app is switched only in registrationActivityPageholder. Passing false
                // takes the experience from the country of the cached or default location.
                if (((OOBEMultipageActivity) accountPage.getActivity()).getPageHolder().mId
                            .equals("registrationActivityPageholder")) {
                    accountPage.enableRequiredVideoApp(UserLocationManager.sInstance.getUserLocationOrDefaults(), false);
                }
                accountPage.finish();

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                accountPage.getCevicheMetricsHelper().emitActionClickEvent("cancelSkipRegistration");
                break;
            default:
        }
    }
}
