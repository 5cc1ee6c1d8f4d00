/*
 * Shows the device registration pages. Depending on whether a demo directory is present, it holds
 * either the network and demo account pages or the network, account and terms pages. It opens on
 * the account page, announces the start over a local broadcast and sets up the identity library.
 * When it finishes, it fires any pending intent supplied by its caller and then disables itself as
 * a component.
 */
package com.amazon.tv.oobe;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.fragments.AccountPage;
import com.amazon.tv.oobe.fragments.AccountPageBase;
import com.amazon.tv.oobe.fragments.DemoAccountPage;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.TermsAndConditionsPage;

/**
 * Main device registration activity.
 * This <a>Activity</a> represents the whole page for Device Registration.
 * It has two inner fragments, one corresponding to the {@link NetworkPage}
 * and another {@link AccountPage}.
 */
public class RegistrationActivity extends OOBEMultipageActivity {
    /**
     * Account Registration Started Intent action name
     */
    private static final String OOBE_REGISTRATION_STARTED = "amazon.tv.oobe.extras.registrationStarted";

    /**
     * Intent extra that may carry a PendingIntent to fire when the activity finishes.
     */
    private static final String OOBE_EXTRA_PENDING_INTENT = "amazon.tv.oobe.extras.pending_intent";

    private static final String TAG = RegistrationActivity.class.getSimpleName();

    /**
     * Index into mPages. Both page arrays built in onCreate keep the network page at this slot.
     */
    public static final int NETWORK_PAGE_INDEX = 0;

    /**
     * Index into mPages. Both page arrays keep an account page at this slot.
     */
    public static final int ACCOUNT_PAGE_INDEX = 1;

    public RegistrationActivity() {
        super(new PageHolder("registrationActivityPageholder"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may mark the activity aborted, in which case no pages are built and
        // nothing is broadcast.
        if (mAborted)
            return;

        AccountPageBase accountPage;
        // In demo mode the terms page is left out, so the array has two pages instead of three.
        if (OOBEApplication.getInstance().getDemoModeHelper().isDemoDirPresent()) {
            accountPage = new DemoAccountPage(this);
            mPages = new Page[] {
                        new NetworkPage(this),
                        accountPage};
        } else {
            accountPage = new AccountPage(this);
            mPages = new Page[] {
                        new NetworkPage(this),
                        accountPage,
                        new TermsAndConditionsPage(this)};
        }
        // Called on whichever account page was built, before initializePages runs.
        accountPage.showAndUpdateHurleyHint(true);
        assert mPages[NETWORK_PAGE_INDEX] instanceof NetworkPage;
        assert mPages[ACCOUNT_PAGE_INDEX] instanceof AccountPage;

        // The page indices must be set before initializePages. The activity opens on the account
        // page, but a restart goes back to the network page.
        mRestartPage = NETWORK_PAGE_INDEX; // always restart in network page.
        mCurrentPage = ACCOUNT_PAGE_INDEX;
        initializePages();

        final Intent regIntent = new Intent(OOBE_REGISTRATION_STARTED);
        final LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(getApplicationContext());

        // Only receivers registered with this app's LocalBroadcastManager get this intent.
        localBroadcastManager.sendBroadcast(regIntent);
        try {
            MAPInit.getInstance(RegistrationActivity.this).initialize();
        } catch (Throwable t) {
            // Any failure while initialising the identity library is reported and ends the
            // activity through finish().
            UnhandledException.onException(TAG, t);
            finish();
        }
    }

    @Override
    public void finish() {
        // An aborted activity skips the pending intent, onComplete and disabling the component.
        if (mAborted) {
            super.finish();
            return;
        }

        try {
            final PendingIntent pendingIntent =
                (PendingIntent) getIntent().getParcelableExtra(OOBE_EXTRA_PENDING_INTENT);
            // The extra is optional. A missing extra gives null and nothing is sent, and a failed
            // send is only logged.
            if (pendingIntent != null)
                pendingIntent.send();
        } catch (Throwable t) {
            Log.w(TAG, "onPageFinished: exception on PendingIntent", t);
        } finally {
            // The finally block runs even if the send throws, so completion, finishing and
            // disabling always happen on the non-aborted path.
            onComplete();
            super.finish();
            // Disabling this activity's component means it is not started again. Passing flags 0
            // leaves PackageManager.DONT_KILL_APP unset.
            getPackageManager().setComponentEnabledSetting(
                    getComponentName(),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    0);
        }
    }

}
