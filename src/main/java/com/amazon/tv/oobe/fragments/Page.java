package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.audio.LauncherAudioManager;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.IPageTransitionPolicyHelper;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.PageDataManager;
import com.amazon.tv.oobe.PageHelpersImpl;
import com.amazon.tv.oobe.analytics.CevicheMetricsHelper;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.navigation.INavigationController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Superclass for each individual page during OOBE.
 */
public abstract class Page extends Fragment {
    /** Screen properties a page fills in before it finishes; reported when it disappears. */
    protected final Map<String, String> mCevicheScreenProperties = new HashMap<>();

    /**
     * Compiled on the first call to cleanStringForMetricName and then shared by every page.
     * Callers that race may each compile one, but each gives the same result.
     */
    private static Pattern sMetricsValidator = null;

    public interface NavigationManager {
        void cancelMinTime();
        void restartWithNext(Page page);
        void rewind();
        void restartMinTime();
        void slideInExtraPage(Page extraPage,
                              String alternateNextPage);
        void showNetworkError(Page page);
        void showPage(Class<? extends Page> pageClass);

        /**
         * Retrieve the shared LauncherAudioManager
         */
        LauncherAudioManager getAudioManager();
    }

    public interface OnPageFinishListener {
        void onPageFinished();
    }

    /**
     * This is evaluated per instance, so each subclass logs and records metrics under its own
     * simple class name. A subclass field named TAG hides this one only inside that subclass.
     */
    protected String TAG = getClass().getSimpleName();
    protected MetricsFactory mMetricsFactory;
    private boolean mIsFinishing;
    protected NavigationManager mNavigationManager;
    private OnPageFinishListener mOnPageFinishListener;

    /**
     * Flow-based pages: the module id of this page in the flow configuration (e.g.
     * "native_lowPowerPage"), also the fragment tag. Null for pages of the fixed list.
     */
    public String mPageId;

    /**
     * Flow-based pages: moves the flow on when this page finishes or rewinds.
     */
    public INavigationController mNavigationController;

    /**
     * Flow-based pages: the shared helpers (Ceviche metrics, page data, transition policy,
     * metrics client).
     */
    protected IPageHelpers mPageHelpers;

    /**
     * When true the page opens a Ceviche screen session under mPageId on resume and closes it
     * on finish.
     */
    protected boolean mInitialScreenIDRequired;

    public Page (NavigationManager navigationManager) {
        mNavigationManager = navigationManager;
    }

    /**
     * Flow-based page that sets mPageId itself.
     */
    public Page(INavigationController navigationController, IPageHelpers pageHelpers) {
        this(navigationController, null, false, pageHelpers);
    }

    public Page(INavigationController navigationController, String pageId,
            boolean initialScreenIDRequired, IPageHelpers pageHelpers) {
        mNavigationController = navigationController;
        mPageId = pageId;
        mInitialScreenIDRequired = initialScreenIDRequired;
        mPageHelpers = pageHelpers;
        // A page built by the flow is driven by the navigation controller; when the host activity
        // is itself the controller (the fixed page list), the page can use it as its manager too.
        if (navigationController instanceof NavigationManager) {
            mNavigationManager = (NavigationManager) navigationController;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(Log.isLoggable(TAG, Log.VERBOSE)) Log.v(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The host activity must be an OOBEMultipageActivity, or this cast throws. Clearing
        // mIsFinishing here lets a page that is attached again call finish once more.
        mMetricsFactory = ((OOBEMultipageActivity) getActivity()).getMetricsFactory();
        // A flow page is built with the flow's controller; its host activity is its manager.
        if (mNavigationManager == null) {
            mNavigationManager = (OOBEMultipageActivity) getActivity();
        }
        mIsFinishing = false;
    }

    @Override
    public void onResume() {
        if(Log.isLoggable(TAG, Log.VERBOSE)) Log.v(TAG, "onResume");
        super.onResume();
        // Records one "Displayed" count on every resume, so a page shown twice is counted twice.
        // This relies on onActivityCreated having set the factory first.
        MetricEvent metric = getMetricsFactory().createMetricEvent("BuellerOOBE", TAG);
        metric.addCounter("Displayed", 1.0);
        getMetricsFactory().record(metric);

        if (mInitialScreenIDRequired && mPageId != null && mPageHelpers != null) {
            getCevicheMetricsHelper().handleCevicheScreenAppear(mPageId);
        }
    }


    /**
     * Pages can override the activity onKeyDown to do special handling of key events.
     *
     * @return true if the event is consumed and don't want it to be propagated.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    /**
     * Pages can override the activity onKeyUp to do special handling of key events.
     *
     * @return true if the event is consumed and don't want it to be propagated.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean skipWhenRewinding() {
        return false;
    }

    public boolean skippingForward (OOBEMultipageActivity activity) {
        return false;
    }

    public void setOnPageFinishListener(OnPageFinishListener onPageFinishListener) {
        mOnPageFinishListener = onPageFinishListener;
    }

    public NavigationManager getNavigationManager() {
        return mNavigationManager;
    }

    public NetworkHelper getNetworkHelper() {
        return OOBEApplication.getInstance().getNetworkHelper();
    }

    /**
     * Finish this page.
     */
    public void finish() {
        if(Log.isLoggable(TAG, Log.VERBOSE)) Log.v(TAG, "finish");
        // A second finish only logs, so the listener fires at most once per attach. The listener
        // must be set before the first call.
        if (mIsFinishing) {
            Log.e(TAG, "finish: we've already been called before");
        } else {
            mIsFinishing = true;
            if (mInitialScreenIDRequired && mPageId != null && mPageHelpers != null) {
                getCevicheMetricsHelper().handleCevicheScreenDisappear(mPageId, mCevicheScreenProperties);
            }
            // A page of the fixed list reports to its activity; a flow page moves its flow on.
            if (mOnPageFinishListener != null) {
                mOnPageFinishListener.onPageFinished();
            } else {
                mNavigationController.onModuleFinished();
            }
        }
    }

    /**
     * Called instead of showing the page when the flow skips it going forward.
     */
    public void onSkipped(Context context) {
    }

    /**
     * Whether moving forward onto this page slides the previous one out.
     */
    public boolean shouldAnimateExit() {
        return true;
    }

    public IPageHelpers getPageHelpers() {
        return mPageHelpers;
    }

    public CevicheMetricsHelper getCevicheMetricsHelper() {
        return ((PageHelpersImpl) mPageHelpers).mCevicheMetricsHelper;
    }

    public PageDataManager getPageDataManager() {
        return ((PageHelpersImpl) mPageHelpers).mPageDataManager;
    }

    public IPageTransitionPolicyHelper getPageTransitionPolicyHelper() {
        return ((PageHelpersImpl) mPageHelpers).mNavigationPolicyHelper;
    }

    public IMetricsClient getMetricsClient() {
        return ((PageHelpersImpl) mPageHelpers).mMetricsClient;
    }

    /**
     * @return whether or not we are in the process of finishing
     */
    public boolean isFinishing() {
        // Also true once the page has lost its activity or view. Late callbacks can check this
        // before touching the UI.
        return mIsFinishing || isDetached()
                || getActivity() == null
                || getActivity().isFinishing()
                || getView() == null;
    }

    /**
     * @return whether or not any network is connected (e.g. Ethernet, WiFi)
     */
    protected boolean isAnyNetworkConnected() {
        Activity activity = getActivity();
        if (activity == null) {
            // Throws rather than returning false when detached, so call this only while attached.
            throw new ActivityNotFoundException();
        }

        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * @return whether or not Ethernet is connected
     */
    protected boolean isEthernetConnected() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new ActivityNotFoundException();
        }

        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * Called if the user wants to retry a failed network request.
     * Subclasses should override this to perform the desired action.
     */
    public void onNetworkErrorRetry() {
        mNavigationManager.showNetworkError(this);
    }

    /**
     * Called if the user wants to go back to network configuration.
     * Subclasses should override this to perform the desired action.
     */
    public void onNetworkErrorBackToConfig() {
        mNavigationManager.restartWithNext(this);
    }

    /**
     * Utility method
     * @param viewId the id of the view to find
     * @return the found view or null
     */
    public <T extends View> T findView(int viewId) {
        // T is taken from the caller's assignment, so a wrong view type fails with
        // ClassCastException there. Calling this before onCreateView returns a view throws
        // NullPointerException.
        return (T) getView().findViewById(viewId);
    }

    /**
     * Returns the metrics factory, set in onActivityCreated().
     */
    public MetricsFactory getMetricsFactory() {
        return mMetricsFactory;
    }


    @Override
    public void onDetach() {
        if(Log.isLoggable(TAG, Log.VERBOSE)) Log.v(TAG, "onDetach");
        super.onDetach();
        // clear the child fragment manager so it is not reused after detaching
        try {
            // Nulls the framework Fragment's private child manager so a page that is attached
            // again builds a new one. If the platform lacks this field, onDetach throws.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String cleanStringForMetricName (String metricName) {
        if (sMetricsValidator == null) {
            // allowed values are a-zA-Z0-9 . : @ _ - /
            sMetricsValidator = Pattern.compile("[^A-Za-z0-9\\.:@_\\-/]");
        }

        // Strips every character outside the allowed set, e.g. "Home Screen#1" becomes
        // "HomeScreen1". An empty name stays empty.
        return sMetricsValidator.matcher(metricName).replaceAll("");
    }

    public void onRewind(Context context) {
    }

    protected void setBooleanPref(String key, boolean value) {
        Activity activity = getActivity();
        // These preferences are private to the host activity. The write is applied asynchronously,
        // and this throws if the page is detached.
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }
}
