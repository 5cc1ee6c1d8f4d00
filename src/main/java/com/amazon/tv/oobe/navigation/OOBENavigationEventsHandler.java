/*
 * Base listener for OOBE navigation flows. It turns a module ID into a Page fragment and shows it
 * in the activity's root container. A page comes either from a newly built second-party launch
 * page, when the arguments hold a deep link object, or from the injected map of page providers.
 * Forward transitions are held back until 2.5 seconds after the last page was shown, timed by the
 * shared OOBEPageTransitionPolicy. Backward transitions, and the first page, run at once. The two
 * flow-completed callbacks and rewindNotAllowed only log.
 */
package com.amazon.tv.oobe.navigation;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage_Factory;
import com.amazon.tv.oobe.fragments.SecondPartyAppLaunchPage_SecondPartyAppLaunchFactory_Impl;
import com.amazon.tv.oobe.util.Utils;

import java.util.Map;

import javax.inject.Provider;

/**
 * Common functionality between OOBE flows.
 */
public abstract class OOBENavigationEventsHandler implements INavigationEventsListener {
    /**
     * Log tag shared by every subclass, including the network error flow handler.
     */
    public static final String TAG = Utils.getSafeTag(OOBENavigationEventsHandler.class);

    public final Map<String, Provider<Page>> mPageMap;
    public final PageDataManager mPageDataManager;
    public final OOBEMultipageActivity mOOBEActivity;
    public final Handler mHandler;
    public final OOBEPageTransitionPolicy mOOBEPageTransitionPolicy;
    public final SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory mSecondPartyAppLaunchFactory;

    public OOBENavigationEventsHandler(Map<String, Provider<Page>> pageMap, PageDataManager pageDataManager,
                                       OOBEMultipageActivity oobeMultipageActivity, Handler handler,
                                       OOBEPageTransitionPolicy oobePageTransitionPolicy,
                                       SecondPartyAppLaunchPage.SecondPartyAppLaunchFactory secondPartyAppLaunchFactory) {
        mPageMap = pageMap;
        mPageDataManager = pageDataManager;
        mOOBEActivity = oobeMultipageActivity;
        mHandler = handler;
        mOOBEPageTransitionPolicy = oobePageTransitionPolicy;
        mSecondPartyAppLaunchFactory = secondPartyAppLaunchFactory;
    }

    @Override
    public void onFlowCompletedInForwardFlow(Bundle bundle) {
        Log.i(TAG, "Flow completed in forward flow");
    }

    @Override
    public void onFlowCompletedInRewindFlow(Bundle bundle) {
        Log.i(TAG, "Flow completed in rewind flow");
    }

    /**
     * Not an override; it only logs the rejected module ID.
     */
    public void rewindNotAllowed(String illegalModuleID) {
        Log.e(TAG, "Rewind not allowed for moduleID: " + illegalModuleID);
    }

    /**
     * Returns the {@link Page} instance to be used for the given module ID.
     * @param moduleID module ID for the module whose page is to be fetched
     * @param bundle arguments of the module; a deep link object marks a 2P app
     * @return the appropriate page to be shown
     */
    public final Page getPage(String moduleID, Bundle bundle) {
        // The bundle must not be null, or containsKey throws NullPointerException.
        if (bundle.containsKey("deepLinkObject")) {
            Log.i(TAG, "Module: " + moduleID + " is a 2P app.");
            // Skips the page map and builds a new launch page on every call from the delegate
            // factory's providers. The cast requires the injected factory to be the _Impl class.
            SecondPartyAppLaunchPage_Factory delegateFactory =
                    ((SecondPartyAppLaunchPage_SecondPartyAppLaunchFactory_Impl) mSecondPartyAppLaunchFactory).delegateFactory;
            INavigationController navigationController = delegateFactory.navigationControllerProvider.get();
            IPageHelpers pageHelpers = delegateFactory.pageHelpersProvider.get();
            Context context = delegateFactory.contextProvider.get();
            return new SecondPartyAppLaunchPage(navigationController, pageHelpers, context, moduleID);
        } else {
            Provider<Page> pageProvider = mPageMap.get(moduleID);
            // An unknown module ID is logged as a "what a terrible failure" error and ends in a
            // RuntimeException, so every non-deep-link module must be registered in the map.
            if (pageProvider == null) {
                String errorMsg = "Page: " + moduleID + " not found in page map to be executed";
                Log.wtf(TAG, errorMsg);
                throw new RuntimeException(errorMsg);
            }

            return pageProvider.get();
        }
    }

    public void showModule(String moduleID, final boolean isForward, final Bundle bundle) {
        Runnable displayInstructionsTextRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Showing module: " + moduleID + " with isForward as " + isForward);
                Page page = getPage(moduleID, bundle);

                // Merges the manager's page data into the module arguments; keys already in the
                // bundle are overwritten by same-named keys.
                bundle.putAll(mPageDataManager.getPageData());
                bundle.putBoolean("navigatingBackward", !isForward);
                // A page that is already added cannot take new arguments through setArguments, so
                // the new values are merged into its existing Bundle instead.
                if (page.isAdded()) {
                    page.getArguments().putAll(bundle);
                } else {
                    page.setArguments(bundle);
                }

                FragmentTransaction fragmentTransaction = mOOBEActivity.getFragmentManager().beginTransaction();
                // Nothing is committed for a finishing activity, and the page view time is not
                // restarted.
                if (mOOBEActivity.isFinishing()) {
                    return;
                }

                // Forward moves animate only when the page allows it. Backward moves always
                // animate and first let the page undo its state through onRewind.
                if (isForward) {
                    if (page.shouldAnimateExit()) {
                        fragmentTransaction.setCustomAnimations(R.animator.forward_slide_in, R.animator.forward_slide_out);
                    }
                } else {
                    page.onRewind(mOOBEActivity);
                    fragmentTransaction.setCustomAnimations(R.animator.backward_slide_in, R.animator.backward_slide_out);
                }

                // Restarting the time before the commit makes the next forward delay count from
                // this transition.
                mOOBEPageTransitionPolicy.restartPageViewTime();
                // Swaps the page into R.id.root, tagged with its page ID.
                fragmentTransaction.replace(R.id.root, page, page.mPageId);
                fragmentTransaction.commit();
            }
        };

        // Example: page shown at uptime 10000 ms and forward navigation requested at 11000 ms
        // gives a run time of 12500, about 1.5 s later. If the request comes at 13000 ms, the run
        // time has already passed and the Handler runs it as soon as it can. Both values use the
        // uptime clock, which postAtTime expects.
        if (mOOBEPageTransitionPolicy.mPageViewTime != 0L && isForward) {
            Log.i(TAG, "Showing module " + moduleID + " with delay.");
            // Keep the previous page visible for at least 2.5 seconds
            long timeToShowInstructionsText = mOOBEPageTransitionPolicy.mPageViewTime + 2500L;
            // The runnable runs later on the Handler's thread, so the arguments Bundle passed in
            // is changed only then.
            mHandler.postAtTime(displayInstructionsTextRunnable, timeToShowInstructionsText);
        } else {
            Log.i(TAG, "Showing module " + moduleID + " immediately.");
            // Run immediately when no page has been shown yet or when navigating backward
            displayInstructionsTextRunnable.run();
        }
    }
}
