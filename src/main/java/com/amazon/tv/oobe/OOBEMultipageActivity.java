package com.amazon.tv.oobe;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.kor.demo.lib.DemoManager;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.audio.LauncherAudioManager;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.context.DeviceContext;
import com.amazon.tv.oobe.di.DaggerOobeApplicationComponent;
import com.amazon.tv.oobe.di.OobeActivitiesComponent;
import com.amazon.tv.oobe.di.OobeApplicationComponent;
import com.amazon.tv.oobe.fragments.NetworkErrorPage;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.INavigationEventsListener;
import com.amazon.tv.oobe.navigation.OOBENavigationEventsHandler;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.sics.AppBackgroundManager;
import com.amazon.tv.util.FreeTimeUtil;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A simple Activity class to manage multiple pages in a flow.
 * it implements the default Page.NavigationManager interface.
 * <p/>
 * Two ways of running pages: a fixed list (mPages, set by the subclass before
 * initializePages()), or a configured flow (the subclass sets mNavigationController and the
 * other injected fields from its activity component before super.onCreate, then calls
 * startNavigation or handleOobeRestore). As an INavigationController it serves the pages of the
 * fixed list, and hands on to mNavigationController when a flow runs.
 * <p/>
 * It is also responsible for being the first listener for back key presses across the
 * app by implementing onKeyDown.
 */
public abstract class OOBEMultipageActivity extends Activity implements Page.OnPageFinishListener,
        Page.NavigationManager, NetworkErrorPage.NetworkErrorActionListener, INavigationController {

    public static final String TAG = OOBEMultipageActivity.class.getSimpleName();

    /**
     * Ordered broadcast for the game controller button. It is intercepted while setup is in the
     * foreground.
     */
    private static final String ACTION_AMAZON_GC = "com.amazon.intent.action.GAMECIRCLE_BUTTN_EVENT";

    /**
     * Minimum time a page stays on screen before a forward move. Example: a page shown at uptime
     * 10000 that finishes at 11000 is replaced at 12500.
     */
    private static final long PAGE_MIN_TIME_MS = 2500;

    protected View mFragmentContainer;

    protected FragmentManager mFragmentManager;

    private final Handler mHandler = new Handler();

    protected MetricsFactory mMetricsFactory;

    /**
     * Names this activity to its pages (e.g. "oobeActivityPageHolder").
     */
    protected final PageHolder mPageHolder;

    /**
     * The application's dependency graph; set at construction, so subclasses can build their
     * activity component before super.onCreate.
     */
    protected OobeApplicationComponent mOobeApplicationComponent;

    // Set by flow-based subclasses from their activity component before super.onCreate.
    protected OobeActivitiesComponent mOobeActivitiesComponent;
    protected AccountHelper mAccountHelper;
    protected DemoManager mDemoManager;
    protected DeviceInfo mDeviceInfo;
    protected DeviceContextBuilder mDeviceContextBuilder;
    protected INavigationController mNavigationController;
    protected PageDataManager mPageDataManager;
    protected OOBEPageTransitionPolicy mOobePageTransitionPolicy;
    protected IOOBELifecycleNotifier mMASClientOOBELifecycleListener;
    protected OOBEPageInitializer mOOBEPageInitializer;
    protected ExperimentationController mExperimentationController;
    protected IMetricsClient mMetricsClient;

    private NetworkErrorPage mNetworkErrorPage;

    protected Page[] mPages;

    protected int mRestartPage;

    protected int mCurrentPage;

    protected int mVirtualNext;

    /**
     * Registered at priority 900. Aborting the ordered broadcast keeps lower-priority receivers
     * from acting on the button during setup.
     */
    private final BroadcastReceiver mBroadcastReceiverIgnoreGC = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Aborting broadcast for " + intent.getAction());
            setResultCode(Activity.RESULT_CANCELED);
            abortBroadcast();
        }
    };

    /**
     * Guards against a double register in onResume and an unregister without a prior register in
     * onStop.
     */
    private boolean mReceiverRegistered = false;

    protected boolean mAborted;

    private LauncherAudioManager mAudioManager;

    /**
     * One shared runnable. showPage removes any pending post before reusing it, so only the latest
     * page request runs.
     */
    private final ShowPageRunnable mShowPageRunnable;

    private Page mErrorOriginPage;

    private AppBackgroundManager mAppBackgroundManager;

    public OOBEMultipageActivity() {
        this(new PageHolder(null));
    }

    public OOBEMultipageActivity(PageHolder pageHolder) {
        mPageHolder = pageHolder;
        mAborted = false;

        mShowPageRunnable = new ShowPageRunnable(this);

        // The application is created before any of its activities.
        mOobeApplicationComponent = OOBEApplication.getInstance().getOobeApplicationComponent();
    }

    public PageHolder getPageHolder() {
        return mPageHolder;
    }

    /**
     * The flows a flow-based activity runs (their configuration is fetched before the first
     * one starts); null for the fixed page list.
     */
    public List<String> getFlows() {
        return null;
    }

    /**
     * The helpers handed to flow-style pages that appear in the fixed page list.
     */
    protected IPageHelpers getPageHelpers() {
        return ((DaggerOobeApplicationComponent) mOobeApplicationComponent).providePageHelpersProvider.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onCreate");
        }

        super.onCreate(savedInstanceState);

        // In FreeTime this component is disabled so it will not launch again; DONT_KILL_APP keeps
        // the process alive, and mAborted tells subclasses to stop.
        if (((OOBEApplication)getApplication()).inFreeTime()) {
            Log.i(TAG, "In Freetime, disabling and aborting OOBE");
            if( !FreeTimeUtil.sendOnChildProfileAndWait(this) ) {
                Log.e(TAG, "onCreate: FreeTime was unable to take control");
            };
            getPackageManager().setComponentEnabledSetting(
                    getComponentName(),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            // and we're done
            finish();
            mAborted = true;
        } else {
            mAppBackgroundManager = AppBackgroundManager.forWindow(getWindow());

            setContentView(R.layout.activity_oobe);

            // initialize metrics
            mMetricsFactory = AndroidMetricsFactoryImpl.getInstance(this);

            // Both page generations share one minimum-time policy. A value of 0 makes the first
            // forward deadline uptime 2500 ms, normally already past, so the first page is shown
            // without waiting.
            if (mOobePageTransitionPolicy == null) {
                mOobePageTransitionPolicy = ((DaggerOobeApplicationComponent) mOobeApplicationComponent)
                        .oOBEPageTransitionPolicyProvider.get();
            }
            mOobePageTransitionPolicy.mPageViewTime = 0L;

            // Flow-based activities: device initialisation and the app store's OOBE hooks.
            if (mOOBEPageInitializer != null) {
                mOOBEPageInitializer.init();
            }
            if (mMASClientOOBELifecycleListener != null) {
                mMASClientOOBELifecycleListener.onOOBECreated(this);
            }

            // -1 means no jump target is pending from restartWithNext.
            mVirtualNext = -1;
            mCurrentPage = 0;
            mFragmentManager = getFragmentManager();

            // container view for all of the fragments in OOBE
            mFragmentContainer = findViewById(R.id.root);

            // intercept Search HUD button in OOBE
            Utils.enableSearchReceiver(TAG, this);

            Utils.enableHUDReceiver(TAG, this);
        }
    }

    private void registerGCButtonReceiver() {
        if (!mReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(ACTION_AMAZON_GC);
            intentFilter.setPriority(900);
            registerReceiver(mBroadcastReceiverIgnoreGC, intentFilter);
            mReceiverRegistered = true;
        }
    }

    /**
     * Intentionally saves no instance state.
     *
     * @param outState the bundle to be stored
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // nothing to save yet.
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Key events can arrive while a system dialog holds focus; focus is pulled back to the
        // page container.
        if (!hasWindowFocus()) {
            mFragmentContainer.requestFocus();
        }

        // first, give the key to the current page to handle it
        Page currentPage = (Page)mFragmentManager.findFragmentById(R.id.root);
        if (currentPage != null && currentPage.onKeyDown(keyCode, event)) {
            return handled;
        }

        // The key wasn't handled by the page, we'll deal with it
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            // fall through
            case KeyEvent.KEYCODE_ESCAPE:
                // Rewind the page and track the event
                // so that we can follow release (cancel) and long press.
                if (event.getRepeatCount() <= 0) {
                    MetricEvent metric = mMetricsFactory.createMetricEvent(OOBEApplication.APPLICATION_NAME, TAG);
                    metric.addCounter("BackPressed", 1);
                    mMetricsFactory.record(metric);
                    mAudioManager.playBackNavigationSound();
                    rewind();
                    event.startTracking();
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            // fall through
            case KeyEvent.KEYCODE_DPAD_DOWN:
            // fall through
            case KeyEvent.KEYCODE_DPAD_LEFT:
            // fall through
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            // fall through
            case KeyEvent.KEYCODE_DPAD_CENTER:
            // fall through
            case KeyEvent.KEYCODE_ENTER:
            // fall through
            case KeyEvent.KEYCODE_BUTTON_A:
            // fall through
            case KeyEvent.KEYCODE_BUTTON_B:
                // Navigation keys get default framework handling so focus can move between views.
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_F8:
                // Skip the page on non-user builds
                if (!Build.TYPE.equals("user") && event.getRepeatCount() <= 0) {
                    cancelMinTime();
                    onPageFinished();
                    return handled;
                }
                break;
            default:
                break;
        }
        // Every other key is tracked and consumed, so the system never acts on it during setup.
        event.startTracking();
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;

        // first, give the key to the current page to handle it
        Page currentPage = (Page)mFragmentManager.findFragmentById(R.id.root);
        if (currentPage != null && currentPage.onKeyUp(keyCode, event)) {
            return true;
        }

        // The key wasn't handled by the page, we'll deal with it
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            // fall through
            case KeyEvent.KEYCODE_DPAD_DOWN:
            // fall through
            case KeyEvent.KEYCODE_DPAD_LEFT:
            // fall through
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            // fall through
            case KeyEvent.KEYCODE_DPAD_CENTER:
            // fall through
            case KeyEvent.KEYCODE_ENTER:
            // fall through
            case KeyEvent.KEYCODE_BUTTON_A:
            // fall through
            case KeyEvent.KEYCODE_BUTTON_B:
                // Only navigation key releases reach the framework; all other releases are
                // consumed.
                handled = super.onKeyUp(keyCode, event);
                break;
            default:
                // other keys are consumed
                break;
        }

        return handled;
    }

    @Override
    public void onPageFinished() {
        if (mPages == null) {
            // A flow runs: the navigation controller picks the next module.
            if (isFlowRunning()) {
                mNavigationController.onModuleFinished();
            }
            return;
        }
        // A jump target set by restartWithNext is used once, and only if it lies past the restart
        // page. Example: restart page 4 and target 6 jump to 6.
        if (mVirtualNext > mRestartPage) {
            showPage(mVirtualNext, true);
            mVirtualNext = -1;
        } else {
            int nextPage = mCurrentPage + 1;
            // Pages that ask to be skipped are passed over. An index equal to mPages.length makes
            // the runnable finish the activity.
            while ((nextPage < mPages.length) && mPages[nextPage].skippingForward(this)) {
                nextPage++;
            }
            showPage(nextPage, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // we might have lost focus to an system dialog. Take it back...
        if (hasFocus) {
            mFragmentContainer.requestFocus();
        }
    }

    @Override
    public void rewind() {
        if (mPages == null) {
            if (isFlowRunning()) {
                mNavigationController.onModuleRewound();
            }
            return;
        }
        // go back to the nearest previous page that is not skipped when rewinding
        int prevPage = mCurrentPage;
        // Pages flagged skipWhenRewinding are stepped over. On page 0, or when every earlier page
        // is skipped, nothing happens.
        while (--prevPage >= 0) {
            if (mPages[prevPage].skipWhenRewinding()) {
                continue;
            }
            showPage(prevPage, false);
            break;
        }
    }

    /**
     * Logic for restarting: Some states should not be re-entered. As such,
     * we maintain two indices, restartPage and currentPage. restartPage is
     * static per controller and corresponds to the minimum page to which the user can
     * restart. However, when we actually restart, we may want reset the user to a higher
     * page (i.e. if we get disconnected while in the middle of a sub-flow).
     */
    private void restart() {
        // call rewind() on each page for optional tuning
        for (int i = mCurrentPage; i >= mRestartPage; i--) {
            mPages[i].onRewind(this);
        }
        // notify of rewinding
        showPage(mRestartPage, false);
    }

    @Override
    public void restartWithNext(Page nextPage) {
        // Matches by identity. If the page is not in mPages, any earlier jump target is kept.
        for (int i = 0; i < mPages.length; i++) {
            if (mPages[i] == nextPage) {
                mVirtualNext = i;
                break;
            }
        }
        restart();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onResume");
            }

            if (mAudioManager == null) {
                initAudioManager();
            }

            registerGCButtonReceiver();
            Utils.enableSearchReceiver(TAG, this);
            Utils.enableHUDReceiver(TAG, this);
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMASClientOOBELifecycleListener != null) {
            mMASClientOOBELifecycleListener.onOOBEDestroyed();
        }
    }

    /**
     * Fetches the configuration of getFlows() for this device (cloud, else the bundled
     * defaults) and then starts the given flow on the main thread.
     */
    @Override
    public void startNavigation(final String flowType,
            final INavigationEventsListener navigationEventListener) {
        final ListenableFuture<Void> configUpdate = mNavigationController.updateConfig(getFlows(),
                mDeviceContextBuilder.buildRequestContext());
        configUpdate.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    configUpdate.get();
                } catch (Exception e) {
                    Log.e(TAG, "Could not load the configuration of " + flowType, e);
                    return;
                }
                if (!isFinishing()) {
                    mNavigationController.startNavigation(flowType, navigationEventListener);
                }
            }
        }, new Executor() {
            @Override
            public void execute(Runnable command) {
                mHandler.post(command);
            }
        });
    }

    /**
     * Back from a second-party app launched by a flow page (intent with a restore action): the
     * running flow moves on past that page; if this activity has no flow running yet (it was
     * created for the restore), the flow starts again.
     */
    public void handleOobeRestore(final Intent intent, final String flowType,
            final OOBENavigationEventsHandler navigationEventsHandler) {
        Log.i(TAG, "Restoring " + flowType + " from " + intent.getAction());
        OOBECache.getInstance().setOobeIn2PAppPage(false);
        if (isFlowRunning()) {
            mNavigationController.onModuleFinished();
        } else {
            startNavigation(flowType, navigationEventsHandler);
        }
    }

    /**
     * Whether a flow has been started on this activity's navigation controller (an activity
     * without flows, or one still loading its flow configuration, has none).
     */
    private boolean isFlowRunning() {
        return mNavigationController instanceof NavigationController
                && !((NavigationController) mNavigationController).mNavigationStack.isEmpty();
    }

    @Override
    public void onModuleFinished() {
        onPageFinished();
    }

    @Override
    public void onModuleRewound() {
        rewind();
    }

    /**
     * In a flow, jumps to the module; in the fixed list, to the page with that id.
     */
    @Override
    public void showModule(String moduleId) {
        if (mPages == null) {
            mNavigationController.showModule(moduleId);
            return;
        }
        for (int i = 0; i < mPages.length; i++) {
            if (moduleId.equals(mPages[i].mPageId)) {
                showPage(i, true);
                return;
            }
        }
    }

    @Override
    public ListenableFuture<Void> updateConfig(List<String> flowTypes, DeviceContext deviceContext) {
        return mNavigationController.updateConfig(flowTypes, deviceContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAppBackgroundManager.onActivityStart();
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onStop");
            }
            mAppBackgroundManager.onActivityStop();
            if (mAudioManager != null) {
                mAudioManager.cleanupAudioContext();
                mAudioManager = null;
            }
            if (mReceiverRegistered) {
                unregisterReceiver(mBroadcastReceiverIgnoreGC);
                mReceiverRegistered = false;
            }
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    /**
     * Bound to the looper of the thread that constructed the activity.
     */
    protected Handler getMainHandler() {
        return mHandler;
    }

    public MetricsFactory getMetricsFactory() {
        return mMetricsFactory;
    }

    protected void initializePages() {
        // get all listeners set up
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Setting Activity as OnPageFinishListeners");
        }
        for (Page page : mPages) {
            page.setOnPageFinishListener(this);
        }

        // move to the first Page after all the handlers are set up
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Setting up first page (" + mPages[mCurrentPage].getClass().getSimpleName() + ")");
        }
        // The first thing that onPageFinished does is increment mCurrentPage, so we need to decrement it here
        // so that after onPageFinished we end up with mCurrentPage = 0.
        mCurrentPage--;
        onPageFinished();

    }

    public NetworkHelper getNetworkHelper() {
        return OOBEApplication.getInstance().getNetworkHelper();
    }

    /**
     * Requires exact class equality, so a subclass does not match. The first match wins.
     */
    private int getPageIndex(Class pageClass) {
        for (int i = 0; i < mPages.length; ++i) {
            Page page = mPages[i];
            if (page.getClass().equals(pageClass)) {
                return i;
            }
        }
        return -1; // invalid index
    }

    @Override
    public void showPage(Class pageClass) {
        int i = getPageIndex(pageClass);
        if (i != -1) {
            showPage(i, true);
        }
    }

    protected void showPage(int index, boolean forward) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "showPage: " + index);
        }

        getMainHandler().removeCallbacks(mShowPageRunnable);
        mShowPageRunnable.set(index, forward);

        // Forward moves wait until the current page's minimum time has passed; backward moves run
        // synchronously.
        if (forward) {
            getMainHandler().postAtTime(mShowPageRunnable,
                    mOobePageTransitionPolicy.mPageViewTime + PAGE_MIN_TIME_MS);
        } else {
            mShowPageRunnable.run();
        }
    }

    @Override
    public void cancelMinTime() {
        // Affects only later showPage calls. A runnable that is already posted keeps its original
        // time.
        mOobePageTransitionPolicy.mPageViewTime = 0L;
    }

    @Override
    public void restartMinTime() {
        mOobePageTransitionPolicy.restartPageViewTime();
    }

    @Override
    public void showNetworkError(Page errorOriginPage) {
        // Kept so the Retry and Configure buttons report back to the page that raised the error.
        // Both handlers require this call to have happened first.
        mErrorOriginPage = errorOriginPage;
        if (mNetworkErrorPage == null) {
            mNetworkErrorPage = new NetworkErrorPage(this, this);
        }
        slideInExtraPage(mNetworkErrorPage, "networkError");
    }

    @Override
    public void slideInExtraPage(Page nextPage, String nameForStack) {
        if (nextPage != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.addToBackStack(nameForStack);
            ft.setCustomAnimations(R.animator.forward_slide_in, R.animator.forward_slide_out,
                    R.animator.backward_slide_in, R.animator.backward_slide_out);
            ft.replace(R.id.root, nextPage);
            ft.commit();
        }
    }

    @Override
    public void onRetryClicked() {
        mErrorOriginPage.onNetworkErrorRetry();
    }

    @Override
    public void onConfigureClicked() {
        mErrorOriginPage.onNetworkErrorBackToConfig();
    }

    /**
     * Hook for subclasses; by default it does nothing.
     */
    public void onComplete() {
    }

    /**
     * Holds the activity weakly so a delayed post does not keep a destroyed activity alive.
     * Nothing runs once the activity is finishing.
     */
    private static class ShowPageRunnable implements Runnable {

        private final WeakReference<OOBEMultipageActivity> mActivity;

        private int mIndex;

        private boolean mForward;

        private ShowPageRunnable(OOBEMultipageActivity activity) {
            mActivity = new WeakReference<OOBEMultipageActivity>(activity);
        }

        private void set(int index, boolean forward) {
            mIndex = index;
            mForward = forward;
        }

        @Override
        public void run() {
            OOBEMultipageActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                // Set before the bounds check, so an index past the end also leaves mCurrentPage
                // there while the activity finishes.
                activity.mCurrentPage = mIndex;

                if (activity.mCurrentPage >= activity.mPages.length) {
                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "showPage: finishing");
                    }

                    activity.finish();
                } else {
                    FragmentTransaction ft = activity.mFragmentManager.beginTransaction();
                    if (mForward) {
                        ft.setCustomAnimations(R.animator.forward_slide_in, R.animator.forward_slide_out);
                    } else {
                        // call on rewind on the next page before rewinding (this is an
                        // optional method)
                        activity.mPages[mIndex].onRewind(activity);
                        ft.setCustomAnimations(
                            R.animator.backward_slide_in, R.animator.backward_slide_out);
                    }
                    // Each shown page starts a new minimum-time window for the next forward move.
                    activity.restartMinTime();
                    ft.replace(R.id.root, activity.mPages[mIndex]);
                    ft.commit();
                }
            }
        }
    }

    /**
     * Finishes the activity; when the flow was completed, onComplete() runs first.
     */
    public void finish(boolean completed) {
        if (completed) {
            onComplete();
        }
        finish();
    }

    @Override
    public void finish() {

        // remove search HUD button interception
        Utils.disableSearchReceiver(TAG, this);
        Utils.disableHUDReceiver(TAG, this);

        super.finish();
    }

    @Override
    public LauncherAudioManager getAudioManager() {
        return mAudioManager;
    }

    public void initAudioManager() {
        mAudioManager = new LauncherAudioManager(this);
    }

}
