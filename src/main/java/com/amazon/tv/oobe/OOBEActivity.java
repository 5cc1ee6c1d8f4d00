package com.amazon.tv.oobe;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricEventType;
import com.amazon.tv.oobe.fragments.AccountPage;
import com.amazon.tv.oobe.fragments.AppOTAPage;
import com.amazon.tv.oobe.fragments.DemoAccountPage;
import com.amazon.tv.oobe.fragments.DemoLocalePage;
import com.amazon.tv.oobe.fragments.DemoStorePage;
import com.amazon.tv.oobe.fragments.LocalePage;
import com.amazon.tv.oobe.fragments.LowPowerPage;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.NetworkWaitPage;
import com.amazon.tv.oobe.fragments.OTAPage;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.ParentalControlPage;
import com.amazon.tv.oobe.fragments.PreloadVideoPage;
import com.amazon.tv.oobe.fragments.PrimeFreeTrialPage;
import com.amazon.tv.oobe.fragments.TeardownPage;
import com.amazon.tv.oobe.fragments.TermsAndConditionsPage;
import com.amazon.tv.oobe.fragments.WelcomePage;
import com.amazon.tv.oobe.fragments.WelcomeVideoPage;
import com.amazon.tv.oobe.util.WelcomeVideoHelper;

/**
 * This activity implements the MultipageActivity to display the OOBE screens to a user.
 * It builds the list of pages (a demo flow or the regular flow) that defines which
 * fragment (screen) is displayed and which fragment follows the current one.
 */
public class OOBEActivity extends OOBEMultipageActivity {

    public static final String TAG = OOBEActivity.class.getSimpleName();

    private static final int WAIT_ETHERNET_SERVICE_READY_MS = 1000;

    private WelcomeVideoHelper mWelcomeVideoHelper;

    public OOBEActivity() {
        super(new PageHolder("oobeActivityPageHolder"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "OOBEActivity.onCreate");
        }

        super.onCreate(savedInstanceState);

        // super.onCreate sets mAborted when FreeTime takes over; by then finish() has already been
        // called, so no pages, flags or delayed tasks may be set up.
        if (mAborted) {
            // we should abort
            return;
        }

        // Enable the error/confirmation sounds
        Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);

        // To prevent screen from dimming when user waiting for OOBE to complete
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Skipped when the session continues after a reboot or rememberSession(), so the "Created"
        // counter and the Ethernet reset happen once per fresh start.
        if (!OOBEApplication.getInstance().isContinuedSession()) {
            // Publish metrics
            MetricEvent metric = mMetricsFactory.createMetricEvent(OOBEApplication.APPLICATION_NAME, TAG);
            metric.addCounter("Created", 1);
            mMetricsFactory.record(metric);

            // After giving the Ethernet service time to become ready,
            // put Ethernet back in DHCP mode
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main handler 1000 ms after onCreate; any Throwable is logged and
                    // dropped so a failed reset cannot end setup.
                    try {
                        getNetworkHelper().resetEthernetToDHCP();
                    } catch (Throwable t) {
                        Log.e(TAG, "onCreate handler: ignoring exception", t);
                    }
                }
            }, WAIT_ETHERNET_SERVICE_READY_MS);
        }

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Instantiating fragments");
        }
        // Now instantiate the pages of OOBE. The order of these pages defines the order in which
        // they are shown.
        if (OOBEApplication.getInstance().getDemoModeHelper().isDemoDirPresent()) {
            // Demo flow, chosen when the demo directory exists. In both lists the array order is
            // the display order, and NetworkPage's position (index 4 in each) becomes the restart
            // point.
            mPages = new Page[] {
                    new WelcomePage(this),
                    new DemoLocalePage(this),
                    new LowPowerPage(this, getPageHelpers()),
                    new NetworkWaitPage(this),
                    new NetworkPage(this),
                    new OTAPage(this),
                    new DemoAccountPage(this),
                    new DemoStorePage(this),
                    new PreloadVideoPage(this, this),
                    new AppOTAPage(this),
                    new WelcomeVideoPage(this),
                    new TeardownPage(this)
            };
        } else {
            mPages = new Page[] {
                    new WelcomePage(this),
                    new LocalePage(this),
                    new LowPowerPage(this, getPageHelpers()),
                    new NetworkWaitPage(this),
                    new NetworkPage(this),
                    new OTAPage(this),
                    new AccountPage(this),
                    new TermsAndConditionsPage(this),
                    new PreloadVideoPage(this, this),
                    new WelcomeVideoPage(this),
                    new PrimeFreeTrialPage(this),
                    new ParentalControlPage(this),
                    new TeardownPage(this)
            };
        }

        // Find the page that we should restart the OOBE at, i.e. if the network connection
        // went down, the network page is where we go back to.
        final int N = mPages.length;
        // If no NetworkPage is found, mRestartPage keeps its default of 0.
        for (int i = 0; i < N; i++) {
            if (mPages[i] instanceof NetworkPage) {
                mRestartPage = i;
                break;
            }
        }

        // Must follow the assignment of mPages and mRestartPage: initializePages() goes through
        // onPageFinished(), which reads both to choose the first page.
        initializePages();

        // check for Internet connection
        getNetworkHelper().checkInternet();
    }

    /**
     * Created on first request. It stays null if no page asks for it, which is why onComplete
     * checks for null.
     */
    public WelcomeVideoHelper getWelcomeVideoHelper() {
        if (mWelcomeVideoHelper == null) {
            mWelcomeVideoHelper = new WelcomeVideoHelper(this);
        }
        return mWelcomeVideoHelper;
    }

    @Override
    protected void showPage(int index, boolean forward) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "showPage: index = " + index + " forward = " + forward);
        }
        super.showPage(index, forward);
    }

    @Override
    public void onComplete() {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "onComplete");
        }
        // Cleaned up before super.onComplete(), and only if a page ever created the helper.
        if (mWelcomeVideoHelper != null) {
            mWelcomeVideoHelper.cleanUp();
        }

        super.onComplete();

        MetricEvent completedOOBE = mMetricsFactory.createMetricEvent(
                OOBEApplication.APPLICATION_NAME, "CompletedOOBE", MetricEventType.AGGREGATING);
        completedOOBE.addCounter("OOBE_finish", 1);
        mMetricsFactory.record(completedOOBE);

        // Undoes the keep-screen-on flag added in onCreate once setup is complete.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
