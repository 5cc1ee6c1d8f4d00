/*
 * Launches another app's activity from a DeepLink stored in the fragment arguments, and decides on
 * each resume whether to launch again. Links marked restart-on-crash are launched on every resume.
 * Other links go through a shared cache flag: the first resume sets it and launches, and a resume
 * that finds it set treats the return as a crash, clears the flag and finishes the page.
 * start2PActivity builds the intent through create2PLaunchIntent, may enable the target component,
 * records a counter metric and then starts the activity. A malformed URI makes it finish the page
 * instead.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.tv.ftvmoduleflowcontroller.model.DeepLink;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.metrics.MetricInfo;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

import java.net.URISyntaxException;

import lombok.NonNull;

/**
 * A page that launches a 2P app from the deep link passed in its arguments.
 */
@SuppressLint("ValidFragment")
public class SecondPartyAppLaunchPage extends Page {

    @NonNull
    public final Context mContext;

    @NonNull
    public final String mPageId;

    public SecondPartyAppLaunchPage(@NonNull INavigationController navigationController,
                                    @NonNull IPageHelpers pageHelpers,
                                    @NonNull Context context,
                                    @NonNull String pageId) {
        super(navigationController, pageHelpers);
        // The page id is written both to the superclass field and to this class's own field of the
        // same name, which hides it. The launch metric reads this class's copy.
        super.mPageId = pageId;
        mContext = context;
        mPageId = pageId;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The arguments must hold a DeepLink under "deepLinkObject". If they do not, deepLink is
        // null and the next line throws.
        DeepLink deepLink = getArguments().getParcelable("deepLinkObject");

        // Mandatory links never read or change the cache flag, so they are started again on every
        // resume.
        if (deepLink.isRestartOnCrash()) {
            Log.i(TAG, "Mandatory 2P app, launching...");
            start2PActivity(deepLink);
        } else if (OOBECache.getInstance().isOobeIn2PAppPage()) {
            // An optional app crashed
            Log.i(TAG, "2P launch page crashed. Finishing...");
            OOBECache.getInstance().setOobeIn2PAppPage(false);
            super.finish();
        } else {
            OOBECache.getInstance().setOobeIn2PAppPage(true);
            start2PActivity(deepLink);
        }
    }

    public final void start2PActivity(@NonNull DeepLink deepLink) {
        try {
            Intent intent = create2PLaunchIntent(deepLink);
            if (deepLink.isEnableComponentBeforeLaunch()) {
                enableComponent(intent);
            }
            // The counter is recorded only once the intent parsed, so failed URIs are not counted
            // as launches.
            getMetricsClient().recordCounter(MetricInfo.ACTIVITY_LAUNCHING_2P.getMetric(mPageId));
            Log.i(TAG, "Starting 2P app activity");
            startActivity(intent);
        } catch (URISyntaxException e) {
            Log.wtf(TAG, "Cannot create intent from the given URI.", e);
            super.finish();
        }
    }

    private void enableComponent(@NonNull Intent intent) {
        ComponentName componentName = intent.getComponent();
        PackageManager packageManager = mContext.getPackageManager();
        Log.i(TAG, "Enabling 2P app component before launching.");
        // DONT_KILL_APP changes the component state without stopping the target app's process
        // before the launch.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public final Intent create2PLaunchIntent(@NonNull DeepLink deepLink) throws URISyntaxException {
        // parseUri with flags 0 reads the URI in the intent URI format. A malformed string throws
        // URISyntaxException, which start2PActivity catches.
        Intent intent = Intent.parseUri(deepLink.getAndroidUri(), 0);

        // Pass original value of navigatingBackward
        intent.putExtra("navigatingBackward",
                getArguments().getBoolean("navigatingBackward", false));

        // Pass original value of restoreAction
        intent.putExtra("restoreAction", Utils.getActivityRestoreAction(getActivity()));

        // Pass the last known ceviche screen
        CevicheMetricsHelper cevicheMetricsHelper = getCevicheMetricsHelper();
        intent.putExtra("ceviche_previous_screen_name", cevicheMetricsHelper.mCurrentCevicheScreen);
        intent.putExtra("ceviche_previous_screen_id",
                cevicheMetricsHelper.mCevicheMetrics.getUiId(cevicheMetricsHelper.mCurrentCevicheScreen));

        // The launched app runs in a new task rather than the setup app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * A marker interface with no methods. The _Impl class implements it around the generated
     * factory.
     */
    public interface SecondPartyAppLaunchFactory {
    }
}
