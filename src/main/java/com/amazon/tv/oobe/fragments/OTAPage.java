/*
 * Runs the update step of the setup flow. onActivityCreated creates an OTAController and starts
 * CheckOtaAvailabilityTask, which first looks for an active forced OS update and otherwise asks
 * for a new check, then registers a status listener. The listener only stores progress in an
 * atomic value. A runnable on mHandler reads that value every 5 seconds, moves the progress bar
 * and tracks stuck and slow downloads. Completion starts the install, while a fatal error shows an
 * error section and may cancel active updates. All view changes go through setState, and
 * onDestroyView resets the state to INIT so that pending tasks drop their results.
 */
package com.amazon.tv.oobe.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.Priority;
import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.OTAInstallWaitReason;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateCheckReason;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateState;
import com.amazon.dcp.ota.UpdateType;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.view.FontableTextView;
import com.amazon.tv.view.ProgressView;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * OTA page: 1) start OTA check, 2) retrieve update, 3) install update if necessary, 4) display
 * download progress
 * <p>
 * Exception cases to consider:
 * 1. Event is received before GUI is created (unlikely)
 * 2. Exception might get thrown from OTAController functions
 */
public class OTAPage extends Page {

    /**
     * Serves as the log tag and is also passed as the second argument when the metric event is
     * created in onActivityCreated.
     */
    private static final String TAG = OTAPage.class.getSimpleName();

    /**
     * DCP package name.
     */
    private static final String DCP_PACKAGE = "com.amazon.dcp";

    /**
     * setState enforces the allowed moves. CHECKING is valid only from INIT. The three DOWNLOADING
     * states can move among each other, and DOWNLOADING can also follow CHECKING. FATAL_ERROR is
     * valid from any state but INIT. INIT and INSTALLING are accepted from anywhere. A rejected
     * move is logged and leaves mState unchanged.
     */
    private enum State { INIT, CHECKING, DOWNLOADING, DOWNLOADING_NETWORK_SLOW, DOWNLOADING_NETWORK_LOST, INSTALLING, FATAL_ERROR }

    /**
     * Number of update checks allowed per run, counted down in mRetryCheckCount by both the
     * no-update path and a Deduped status. With 3, a run makes the first check plus at most two
     * retries.
     */
    private static final int RETRY_CHECK = 3;
    /**
     * Starting delay for a no-update retry. onPostExecute doubles mRetryDelayMS after each post,
     * so retries wait 1000 ms and then 2000 ms.
     */
    private static final int RETRY_CHECK_DELAY_MS = 1000;
    /**
     * Progress polling interval in milliseconds .
     */
    private static final int TIME_POLLING_INTERVAL = 5000;

    /**
     * Download progress percentage value for completion
     */
    private static final float DOWNLOAD_COMPLETE = 101f;

    /**
     * Number of attempts to download after the threshold time reached.
     */
    private static final int ATTEMPTS_BEFORE_SKIP = 3;

    /** Number of consecutive polls without progress before the download is considered stuck */
    private static final int THRESHOLD_DOWNLOAD_PROGRESS_HUNG_ATTEMPT = 10;

    /**
     * Check attempts to be done before starting intermediate network monitoring.
     */
    private static final int OTA_NO_SLOW_NETWORK_WINDOW_ATTEMPT = 6;

    /**
     * Time threshold before displaying warning message.
     */
    private static final int MIN_TIME_BEFORE_SKIP = 15 * 60 * 1000;

    /**
     * In milliseconds (1hr).
     * OTA does not send the download progress for really slow speeds. This is a dummy value
     * it will be used to give an idea of unknown download completion.
     */
    private static final long INFINITE_TIME = 3600000;

    /**
     * Window for all the attempts of checking network connectivity.
     */
    private static final int OTA_NO_SLOW_NETWORK_WINDOW = 30000;

    /**
     * 5 secs.
     * Minimum acceptable network outage.
     */
    private static final int ACCEPTABLE_NETWORK_OUTAGE_MS = 5 * 1000;

    /**
     * Weight of the newest per-poll speed in the moving average. With an average of 0.0002 %/ms
     * and a poll measuring 0.0004 %/ms, the result is 0.005*0.0004 + 0.995*0.0002 = 0.000201, so
     * the ETA reacts slowly to speed changes.
     */
    private static final float SMOOTHING_FACTOR = 0.005f;

    /**
     * Written only by setState. The async tasks and the status listener read it to decide whether
     * their results still apply.
     */
    private State mState = State.INIT;
    /**
     * Remaining check attempts. It is reset to RETRY_CHECK in onActivityCreated.
     */
    private int mRetryCheckCount = RETRY_CHECK;
    /**
     * Delay before the next no-update retry, doubled after each successful post.
     */
    private int mRetryDelayMS = RETRY_CHECK_DELAY_MS;

    /**
     * Allows to control update service.
     */
    private volatile OTAController mController = null;

    /**
     * Assigned on the CheckOtaAvailabilityTask worker thread from getActiveUpdates or
     * checkForUpdates. getTargetUpdate searches it, and CancelOtaTask skips cancelling while it is
     * null.
     */
    private List<UpdateManifest> mManifests = null;
    /**
     * Set when getActiveUpdates returned a non-empty list, meaning an update was already in
     * progress before this page checked. onFatalError then launches CancelOtaTask.
     */
    private boolean mUpdateAlreadyActive = false;

    /**
     * Called on update events.
     */
    private OtaProgressCallback mProgressCallback = null;

    /**
     * UI object showing OTA progress.
     */
    private ProgressView mDownloadProgressBar = null;

    /**
     * Used to post UI activity to UI thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Download start time or zero if not determined yet.
     */
    private long mDownloadStartTime = 0L;

    /**
     * <p>
     * Last known download progress value.
     * </p>
     *
     * <p>
     * Set from the update status listener and read by the polling runnable.
     * Atomic to guarantee reliable visibility
     * </p>
     */
    private final AtomicReference<Float> mDownloadProgress = new AtomicReference<Float>(0f);

    /**
     * Last reported display download progress value.
     */
    private float mLastDownloadProgress = 0f;

    /**
     * Counts how many progress polling attempts we had without any progress.
     * This is to determine when connection is slow or downloading stuck.
     */
    private int mCountProgressStuckCount = 0;

    /**
     * Number of progress polls since the download started.
     */
    private int mProgressPollCount = 0;

    /**
     * Counts consecutive polls whose projected total download time reached MIN_TIME_BEFORE_SKIP.
     * It is reset to zero whenever a poll falls below that time or comes before the poll window
     * has passed.
     */
    private int mTotalAttemptsAfterThresholdTime = 0;

    /**
     * Used to generate a unique error page diagnostic.
     */
    private String mErrorDiagnostic = null;

    /**
     * Metrics for OTA.
     */
    private MetricEvent mMetricEvent = null;

    /**
     * Time stamp for the progress made since we started OTA update
     */
    private long mLastProgressTime = 0;
    /**
     * Exponential moving average of download speed in percentage points per millisecond. A value
     * of zero or below means it is not seeded yet, so the next poll's raw speed is taken as it is.
     */
    private float mAverageSpeed = 0;

    /** Show the network error page if there is no status update within the allocated time window */
    private final Runnable mShowNetworkErrorPageRunnable = new Runnable() {
        // Posted on a DownloadPaused status with a 5-second delay and removed by any later
        // accepted status, so it fires only after 5 seconds without news. setState accepts the
        // move only from DOWNLOADING or DOWNLOADING_NETWORK_SLOW.
        @Override public void run() {
            try {
                if (!isFinishing()) {
                    setState(State.DOWNLOADING_NETWORK_LOST);
                }
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
                onFatalError(t.getClass().getSimpleName());
            }
        }
    };

    // Restarts the update check with a new controller after killing the DCP process.
    private final Runnable mRetryRunnable = new Runnable() {
        @Override public void run() {

            try {
                if (!isFinishing()) {

                    if (Log.isLoggable(TAG, Log.DEBUG)) { Log.d(TAG, "mRetryRunnable"); }
                    // INIT comes first because setState accepts CHECKING only from INIT. The INIT
                    // case also shows the checking section again and hides the others.
                    setState(State.INIT);
                    setState(State.CHECKING);
                    // On non-user builds the title shows the attempt number. After the first
                    // failed check mRetryCheckCount is 2, which gives 3 - 2 + 1 = attempt #2.
                    if (!Build.TYPE.equals("user")) {
                        TextView txtview = (TextView) findView(R.id.ota_checking_for_update_title);
                        txtview.setText(getString(R.string.ota_checking_title) + " (Debug: attempt #" + (RETRY_CHECK - mRetryCheckCount + 1) + ")");
                    }
                    //force the new controller to be used, maybe the older one was in a bad state
                    mController.close();
                    // The old controller is closed before the package's background processes are
                    // killed, and a new controller is created only afterwards. The check this task
                    // runs therefore uses the new instance.
                    ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                    am.killBackgroundProcesses(DCP_PACKAGE);
                    mController = new OTAController(getActivity().getApplicationContext());
                    // The new task sees state CHECKING, so its doInBackground does the check
                    // instead of skipping it.
                    new CheckOtaAvailabilityTask().execute();
                }
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
                onFatalError(t.getClass().getSimpleName());
            }
        }
    };

    /**
     * Polling thread to check progress of the download.
     * Started from onDownloadStart(), runs on the UI thread.
     */
    private final Runnable mPollingThread = new Runnable() {

        @Override public void run() {

            if (!isFinishing()) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "mPollingThread download complete: " + mDownloadProgress.get() + "%");
                }

                // The next poll is posted before the current value is handled. When handling
                // reaches onDownloadComplete or onFatalError, their removeCallbacks then cancels
                // this queued run; posting afterwards would leave a stray poll. Once progress
                // equals DOWNLOAD_COMPLETE (101, above any real percentage), nothing is posted.
                if (mDownloadProgress.get() != DOWNLOAD_COMPLETE) {
                    mHandler.postDelayed(mPollingThread, TIME_POLLING_INTERVAL);
                }

                // The value is read a second time here. If the completion sentinel arrived between
                // the two reads, onDownloadComplete removes the poll that was just posted.
                handleDownloadProgressMessage(mDownloadProgress.get());
            }
        }
    };

    /**
     * Constructor for the OTAPage class.
     *
     * @param mgr A Page.NavigationManager object to handle moving between pages
     */
    public OTAPage(final NavigationManager mgr) {
        super(mgr);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The progress bar reference is kept for onDownloadStart, onDownloadComplete and the
        // polling handler.
        final View view = inflater.inflate(R.layout.fragment_ota, container, false);
        mDownloadProgressBar = (ProgressView) view.findViewById(R.id.ota_progress_bar);
        return view;
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Sent with a receiver permission, so only receivers holding that permission get the
            // discovery-stop request when the page pauses. Any throw here ends the page through
            // finish().
            getActivity().sendBroadcast(new Intent("com.amazon.device.controllermanager.DISCOVERY_STOP"), "com.amazon.device.permission.DEVICE_DISCOVERY");
        }
        catch (Throwable t) {
            UnhandledException.onException(TAG, t);
            finish();
        }
    }

    @Override public void onActivityCreated(final Bundle savedBundle) {

        try {
            super.onActivityCreated(savedBundle);

            // A state other than INIT means a run is already under way for this view, so a second
            // call does nothing. Only onDestroyView returns the state to INIT.
            if (mState != State.INIT) {
                Log.e(TAG, "onActivityCreated: unexpected state " + mState);
                return;
            }

            // The factory may return null, and every later metric update checks mMetricEvent for
            // null before using it.
            mMetricEvent = getMetricsFactory().createConcurrentMetricEvent("BuellerOOBE", TAG);
            if (mMetricEvent == null) {
                Log.w(TAG, "Unable to create MetricEvent");
            }
            else {
                mMetricEvent.addCounter(METRIC_COUNTER_TOTAL_ATTEMPTS, 1);
                // The user-wait timer started next is stopped in setState on INSTALLING or
                // FATAL_ERROR, and also in the no-update path of CheckOtaAvailabilityTask.
                getMetricsFactory().record(mMetricEvent);

                // Start the timer after recording the event, so that we don't include this recording time in it
                mMetricEvent.startTimer(METRIC_TIMER_USER_WAIT);
            }

            // Per-run counters and diagnostics are cleared so a page shown again starts a fresh
            // check with full retries.
            mManifests = null;
            mUpdateAlreadyActive = false;
            mDownloadStartTime = 0;
            mDownloadProgress.set(0f);
            mLastDownloadProgress = 0f;
            mCountProgressStuckCount = 0;
            mProgressPollCount = 0;
            mTotalAttemptsAfterThresholdTime = 0;
            mErrorDiagnostic = null;
            mShownSlowMetric = false;
            mRetryCheckCount = RETRY_CHECK;
            mRetryDelayMS = RETRY_CHECK_DELAY_MS;

            // Check for update availability
            setState(State.CHECKING);

            // Built from the application context so the controller does not hold the activity. The
            // state is set to CHECKING just before this because doInBackground skips all work
            // while the state is INIT.
            mController = new OTAController(getActivity().getApplicationContext());
            new CheckOtaAvailabilityTask().execute();
        }
        catch (Throwable t) {
            UnhandledException.Slog(TAG, "onActivityCreated exception", t);
            finish();
        }
    }

    @Override
    public void onDestroyView() {
        try {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "onDestroyView");
            }

            // Close the OTA controller, need to unregister the listener if one exists
            if (mController != null && !mController.isClosed()) {
                // The listener is unregistered through the controller before that controller is
                // closed.
                if (mProgressCallback != null) {
                    mController.unregisterStatusListener(mProgressCallback);
                    mProgressCallback = null;
                }

                mController.close();
            }

            // Pending polls and retries are removed so that neither runs against a destroyed view.
            mHandler.removeCallbacks(mPollingThread);
            mHandler.removeCallbacks(mRetryRunnable);
            // The state returns to INIT before super.onDestroyView, while getView() still works
            // for the INIT case. This makes any async task still in flight discard its result in
            // onPostExecute.
            setState(State.INIT);
            super.onDestroyView();
        }
        catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
    }

    /**
     * Makes the slow-network counter count once per run; it is reset in onActivityCreated. The
     * network-lost counter, by contrast, is recorded on every entry into that state.
     */
    private boolean mShownSlowMetric;

    /**
     * Records and displays the reasons why the update cannot be installed.
     * @param updates list of reasons not to install the update
     */
    private void processReasonsToNotInstallOTA(final List<OTAInstallWaitReason> updates) {

        // Null and empty lists both mean nothing to report. OTAInstallabilityCheckAsyncTask passes
        // null when it skipped the query.
        if (updates == null || updates.isEmpty()) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "processReasonsToNotInstallOTA: empty");
            }
        }
        else {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Reason to not install OTA: " + updates.get(0).toString() + " Total number of reasons: " + updates.size());
            }
            // Starting from an empty string keeps the appended reasons from following the text
            // null.
            if (mErrorDiagnostic == null) {
                Log.e(TAG, "Missing error diagnostic"); mErrorDiagnostic = "";
            }

            for (final OTAInstallWaitReason reason : updates) {
                // Silent blockers are neither counted nor shown. Each other reason adds one error
                // counter and is appended; for example, diagnostic Failed with reasons A and B
                // becomes Failed; A; B.
                if (reason.getSeverity() != OTAInstallWaitReason.Severity.SilentInstallBlocker) {
                    if (mMetricEvent != null) {
                        mMetricEvent.addCounter(cleanStringForMetricName(METRIC_COUNTER_ERROR_HEADER + reason), 1);
                        getMetricsFactory().record(mMetricEvent, Priority.HIGH);
                    }
                    mErrorDiagnostic += "; ";
                    mErrorDiagnostic += reason.toString();
                }
            }

            // updateErrorDiagnostic rebuilds the whole text, so the longer diagnostic replaces the
            // earlier one instead of adding a second line.
            updateErrorDiagnostic();
        }
    }

    @Override public boolean skipWhenRewinding() {
        return true;
    }

    /* Our callback interface for monitoring Ota process */
    private class OtaProgressCallback implements OTAController.UpdateStatusListener {

        @Override public void onStatusUpdate(final OTAController.UpdateStatusListener.Status status) {

            try {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "OtaProgressCallback. state = " + status.getState() + " percentage = " + status.getDownloadProgress());
                }
                // A status is acted on only if it is for the target manifest, compared by
                // reference with the object getTargetUpdate returns; Downloading is accepted for
                // any manifest. Any accepted status cancels the pending network-error runnable,
                // since news from the service shows the outage was short.
                if (mController != null && !isFinishing() && (status.getManifest() == getTargetUpdate() || status.getState() == UpdateState.Downloading)) {
                    /* Remove already registered network error Runnable */
                    mHandler.removeCallbacks(mShowNetworkErrorPageRunnable);

                    switch (status.getState()) {
                        case Downloading:
                            // Only the value is stored, and the UI changes when mPollingThread
                            // next reads it. This also covers statuses that arrive before
                            // onDownloadStart has run.
                            mDownloadProgress.set(status.getDownloadProgress());
                            return;
                        case Downloaded:
                            // The sentinel 101 tells the next poll to stop and start installing. A
                            // Downloading status of exactly 100 still counts as in progress.
                            mDownloadProgress.set(DOWNLOAD_COMPLETE);
                            return;
                        case Installed:
                        case Complete:

                            if (Log.isLoggable(TAG, Log.INFO)) {
                                Log.i(TAG, "OTA installation state : " + status.getState());
                            }
                            // Installed or Complete ends the page without showing an error.
                            stopProgressObservationAndExit();
                            return;
                        case Deduped:

                            Log.w(TAG, "OTA download/installation error: " + status.getState());

                            // Retry the update check while retries remain, otherwise fail
                            if (--mRetryCheckCount > 0) {
                                /* remove any previously scheduled Runnable*/
                                mHandler.removeCallbacks(mPollingThread);
                                // A Deduped status uses the same counter as no-update retries but
                                // waits TIME_POLLING_INTERVAL instead of mRetryDelayMS. With the
                                // counter at 3, it drops to 2 and a retry is posted. Once it
                                // reaches 0, or if posting fails, control falls through to the
                                // fatal error below.
                                if (mHandler.postDelayed(mRetryRunnable, TIME_POLLING_INTERVAL)) {
                                    return;
                                }
                            }
                            break;

                        case Failed:
                        case Unknown:
                            // Failed and Unknown go straight to the fatal error after the switch.
                            break;

                        case DownloadPaused:

                            Log.w(TAG, "OTA download/installation error: " + status.getState());

                            // While downloading, wait for the status to come back before showing the network error
                            if (mState == State.DOWNLOADING) {
                                // Only plain DOWNLOADING waits for the outage window. A pause
                                // while checking, slow or already lost is fatal at once.
                                mHandler.postDelayed(mShowNetworkErrorPageRunnable,
                                                     ACCEPTABLE_NETWORK_OUTAGE_MS);
                                return;
                            }
                            onFatalError(status.getState().toString());
                            return;

                        case Installing:
                            return;

                        default:
                            Log.w(TAG, "Not handling state : " + status.getState());
                            return;
                    }

                    // Reached through break: Failed, Unknown, or Deduped with no retry left.
                    Log.e(TAG, "OTA download/installation failed. Reason : " + status.getState());
                    onFatalError(status.getState().toString());
                }
            }
            catch (Throwable t) {
                UnhandledException.onException(TAG, t);
                onFatalError(t.getClass().getSimpleName());
            }
        }
    }

    /**
     * Shows the fatal error page and records the diagnostic.
     *
     * @param strDiagnostic diagnostic text
     */
    private void onFatalError(final String strDiagnostic) {

        // Once the page is finishing, nothing is shown and the diagnostic is only logged.
        if (isFinishing()) {
            Log.e(TAG, "onFatalError: already finished: " + strDiagnostic);
        }
        else {
            Log.e(TAG, "onFatalError: " + strDiagnostic);

            // Polling stops first so that no poll can change the state after the error page is up.
            mHandler.removeCallbacks(mPollingThread);

            // Only the first fatal error takes effect. Later ones, such as a failing
            // installability check, are only logged because the state is already FATAL_ERROR.
            if (mState != State.FATAL_ERROR) {
                setState(State.FATAL_ERROR);

                mErrorDiagnostic = strDiagnostic;
                updateErrorDiagnostic();

                // Don't even check installability if we have no update to apply in the first place
                if (getTargetUpdate() == null) {
                    finish();
                }
                else {
                    // With a target update, the reasons it cannot install are fetched off the UI
                    // thread and appended to this diagnostic when they arrive.
                    new OTAInstallabilityCheckAsyncTask().execute();
                }

                // Cancel the previously active update
                if (mUpdateAlreadyActive) {
                    // The cancel runs only for updates that were already active when the check
                    // began. A failure to start the task is logged, and the error page stays.
                    try {
                        Log.w(TAG, "onFatalError: canceling previously active update");
                        new CancelOtaTask(this).execute();
                    }
                    catch (Throwable e) {
                        UnhandledException.Slog(TAG, "onFatalError: failed to cancel update.");
                    }
                }

                // Each distinct diagnostic becomes its own error counter after passing through
                // cleanStringForMetricName.
                if (mMetricEvent != null) {
                    mMetricEvent.addCounter((cleanStringForMetricName(METRIC_COUNTER_ERROR_HEADER + strDiagnostic)), 1);
                    getMetricsFactory().record(mMetricEvent, Priority.HIGH);
                }
            }
        }
    }

    private boolean isNetworkConnected(final int networkType) {

        boolean connected = false;
        final ConnectivityManager conxMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conxMgr.getNetworkInfo(networkType);

        // A network type the device lacks yields a null NetworkInfo and counts as not connected.
        if (networkInfo != null) {
            final NetworkInfo.DetailedState netInfoState = networkInfo.getDetailedState();
            // CONNECTING also counts as connected, so a link that is still coming up is
            // treated as present.
            connected = netInfoState == NetworkInfo.DetailedState.CONNECTED ||
                        netInfoState == NetworkInfo.DetailedState.CONNECTING;
        }
        return connected;
    }

    private void updateErrorDiagnostic() {

        // Rebuilds the retry text from the support-site mask on each call, then appends the
        // current diagnostic on non-user builds. An empty or null diagnostic adds nothing.
        final TextView errTry = (TextView) getView().findViewById(R.id.ota_error_try);
        final Spanned str = Html.fromHtml(getString(R.string.ota_error_try_msg_mask, ResourceMgr.getInstance(OOBEApplication.getInstance()).getString(ResourceMgr.Resource.URI_SUPPORT_WEBSITE)));
        errTry.setText(str);
        if (!Build.TYPE.equals("user") && !TextUtils.isEmpty(mErrorDiagnostic)) {
            errTry.append("\nDebug error code: " + mErrorDiagnostic);
        }
    }

    /**
     * This is called when the estimated total download time stays above the threshold
     */
    private void onDownloadNetworkIssue() {

        // Ignored after a fatal error. Ethernet and Wi-Fi are both checked: with neither up the
        // page shows network lost, otherwise the download is only slow. A repeat call in the same
        // state does nothing, because setState ignores same-state requests.
        if (mState != State.FATAL_ERROR) {
            boolean connected = isNetworkConnected(ConnectivityManager.TYPE_ETHERNET);
            boolean connectedWifi = isNetworkConnected(ConnectivityManager.TYPE_WIFI);

            if (!connected && !connectedWifi) {

                // No connectivity - just trying to get any connection up.
                setState(State.DOWNLOADING_NETWORK_LOST);
            }
            else {

                // There is connectivity, but it's unstable or OTA got stuck.
                setState(State.DOWNLOADING_NETWORK_SLOW);
            }
        }
    }

    private void onDownloadStuck() {

        // Unlike onDownloadNetworkIssue, a stuck download with a live link is fatal here. Without
        // a link the page shows network lost and keeps polling while the stuck count grows. The
        // first poll after the link returns therefore ends in NO_DOWNLOAD_PROGRESS if progress is
        // still flat.
        boolean connected = isNetworkConnected(ConnectivityManager.TYPE_ETHERNET);
        boolean connectedWifi = isNetworkConnected(ConnectivityManager.TYPE_WIFI);

        if (!connected && !connectedWifi) {

            // No connectivity - just trying to get any connection up.
            setState(State.DOWNLOADING_NETWORK_LOST);
        }
        else {

            // There is connectivity, but it's unstable or OTA got stuck.
            onFatalError("NO_DOWNLOAD_PROGRESS");
        }
    }

    /**
     * This is called when the download makes progress again
     */
    private void onDownloadResumed() {

        // From DOWNLOADING this does nothing; from the slow or lost states it brings the
        // downloading view back. setState rejects it from INSTALLING or FATAL_ERROR.
        setState(State.DOWNLOADING);
    }

    /**
     * This is called when the download starts.
     * Starts download progress indicator.
     */
    private void onDownloadStart() {

        setState(State.DOWNLOADING);
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mDownloadProgressBar.setProgress(0f);
        // Start time and last-poll time share one instant, so the first poll's speed is measured
        // from the start. The first poll is posted with no delay.
        mDownloadStartTime = mLastProgressTime = Calendar.getInstance().getTimeInMillis();
        mHandler.post(mPollingThread);
    }

    private void stopProgressObservationAndExit() {

        // Called from the listener on Installed or Complete. Polling is removed before finish so
        // that no poll touches the page afterwards.
        mHandler.removeCallbacks(mPollingThread);
        finish();
    }

    /**
     * This is called once the download is complete; starts installing the update.
     */
    private void onDownloadComplete() {

        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "handleDownloadProgressMessage: download finished");
        }
        // Entering INSTALLING also stops the user-wait timer and remembers the session, both
        // inside setState.
        mHandler.removeCallbacks(mPollingThread);
        setState(State.INSTALLING);
        mDownloadProgressBar.setVisibility(View.INVISIBLE);

        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Installing the updates");
        }
        try {
            // The success counter is recorded once startInstallUpdates returns. An exception
            // instead becomes a fatal error named after its class.
            mController.startInstallUpdates(getTargetUpdate());
            if (mMetricEvent != null) {
                mMetricEvent.addCounter(METRIC_COUNTER_SUCCESS, 1);
                getMetricsFactory().record(mMetricEvent, Priority.HIGH);
            }
        }
        catch (Throwable t) {
            UnhandledException.Slog(TAG, "startInstallUpdates exception:", t);
            onFatalError(t.getClass().getSimpleName());
        }
    }

    /**
     * Updates the progress display and watches for stuck or slow downloads.
     */
    private void handleDownloadProgressMessage(final float downloadProgress) {

        // A poll counts as stuck when progress did not rise above the previous poll. With 5-second
        // polls and a threshold of 10, roughly 50 seconds without progress reach onDownloadStuck.
        // The count is not capped, so each later flat poll calls it again.
        if (downloadProgress != DOWNLOAD_COMPLETE && mLastDownloadProgress >= downloadProgress) {
            mCountProgressStuckCount++;
            if (mCountProgressStuckCount >= THRESHOLD_DOWNLOAD_PROGRESS_HUNG_ATTEMPT) {
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "Progressbar not changed for last <" + mCountProgressStuckCount + "> attempts");
                }
                onDownloadStuck();
            }
        }
        else {
            // Any rise, or the completion sentinel, clears the stuck count and asks to return to
            // the downloading view.
            onDownloadResumed();
            mCountProgressStuckCount = 0;
        }

        final long currentTime = Calendar.getInstance().getTimeInMillis();
        final long pollInterval = currentTime - mLastProgressTime;
        // Speed is in percentage points per millisecond over the time since the previous poll, and
        // a zero interval gives zero. For example, going from 20 to 21 over 5000 ms gives 0.0002.
        final float lastSpeed = pollInterval > 0 ? (downloadProgress - mLastDownloadProgress) / pollInterval : 0f;
        mLastProgressTime = currentTime;
        mLastDownloadProgress = downloadProgress;

        // The bar is set to 100 because the sentinel value is 101.
        if (downloadProgress == DOWNLOAD_COMPLETE) {
            mDownloadProgressBar.setProgress(100f);
            onDownloadComplete();
        }
        else {
            // Until a positive average exists, the remaining time is taken as INFINITE_TIME (one
            // hour), which by itself exceeds the 15-minute threshold.
            long estimatedTimeRemaining = INFINITE_TIME;
            if (mAverageSpeed > 0) {
                // exponential moving average of the download speed
                mAverageSpeed = SMOOTHING_FACTOR * lastSpeed + (1 - SMOOTHING_FACTOR) * mAverageSpeed;
                // Remaining milliseconds are the remaining percentage divided by the average
                // speed. At 21% with 0.0002 %/ms this is 79 / 0.0002 = 395000 ms, shown on
                // non-user builds as 6 minutes.
                estimatedTimeRemaining = (long) ((100f - downloadProgress) / mAverageSpeed);
                if (!Build.TYPE.equals("user")) {
                    final TextView updateMessage = (TextView) getView().findViewById(R.id.ota_download_status);
                    updateMessage.setText(String.format("Debug: ETA %d minutes", estimatedTimeRemaining / 60000L));
                }
            }
            else {
                // A zero or negative average is replaced by the latest raw speed, so a poll with
                // no rise leaves it unseeded.
                mAverageSpeed = lastSpeed;
            }

            // The cast drops the fraction, so 20.9% is shown as 20.
            mDownloadProgressBar.setProgress((int) downloadProgress);

            final long totalElapsedTime = currentTime - mDownloadStartTime;
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Elapsed time: " + totalElapsedTime + " ETA: " + estimatedTimeRemaining + " Avg speed: " + mAverageSpeed * 1000f + "pps");
            }

            final long totalDownloadTime = totalElapsedTime + estimatedTimeRemaining;
            // Projection checks start only once more than OTA_NO_SLOW_NETWORK_WINDOW_ATTEMPT polls
            // have run, which is from the eighth poll, about 35 seconds in. For example, 60 s
            // elapsed plus a 395000 ms ETA is 455000 ms, below 900000, so the counter resets. At
            // 30% with 0.00005 %/ms, the ETA alone is 1400000 ms and the poll counts.
            if (mProgressPollCount > OTA_NO_SLOW_NETWORK_WINDOW_ATTEMPT && totalDownloadTime >= MIN_TIME_BEFORE_SKIP) {
                mTotalAttemptsAfterThresholdTime++;
                // Three consecutive over-threshold polls switch to the slow or lost view. Each
                // later over-threshold poll calls onDownloadNetworkIssue again.
                if (mTotalAttemptsAfterThresholdTime >= ATTEMPTS_BEFORE_SKIP) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Total time exceeded <" + mTotalAttemptsAfterThresholdTime + "> attempts reached.");
                    }
                    onDownloadNetworkIssue();
                }
                else if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Threshold time reached: " + MIN_TIME_BEFORE_SKIP + " Instance: " + mTotalAttemptsAfterThresholdTime);
                }
            }
            else {
                // Returns to the downloading view only when the stuck counter is clear, so a flat
                // download below the threshold keeps whatever view it already has.
                if (mCountProgressStuckCount <= 0) {
                    onDownloadResumed();
                }
                mTotalAttemptsAfterThresholdTime = 0;
            }
            // Counted only for polls that are not the completion.
            mProgressPollCount++;
        }
    }

    /**
     * Switches the visible page section for the given state.
     */
    private void setState(final State state) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "setState: " + state);
        }

        // A request for the current state changes nothing, so callers can request a state on every
        // poll.
        if (mState == state) {
            //if it happens it's not a big deal, ignore
        }
        else {
            switch (state) {
                // INIT is accepted from any state and shows only the checking section. It does not
                // restore texts that other states changed.
                case INIT:
                    getView().findViewById(R.id.ota_checking_for_update).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.ota_downloading).setVisibility(View.GONE);
                    getView().findViewById(R.id.ota_network_lost).setVisibility(View.GONE);
                    getView().findViewById(R.id.ota_fatal_error).setVisibility(View.GONE);
                    break;
                case CHECKING:
                    // CHECKING is valid only from INIT, and INIT already made its section visible.
                    if (mState == State.INIT) {
                    }
                    else {
                        Log.w(TAG, "setState: unexpected state change from " + mState + " to " + state);
                        return;
                    }
                    break;

                case DOWNLOADING_NETWORK_SLOW:

                    // The slow state reuses the downloading section with a different status text.
                    // Coming from network lost, it therefore swaps the two sections back.
                    switch (mState) {
                        case DOWNLOADING:
                            break;
                        case DOWNLOADING_NETWORK_LOST:
                            getView().findViewById(R.id.ota_network_lost).setVisibility(View.GONE);
                            getView().findViewById(R.id.ota_downloading).setVisibility(View.VISIBLE);
                            break;
                        default:
                            Log.w(TAG, "setState: unexpected state change from " + mState + " to " + state);
                            return;
                    }

                    ((TextView)(getView().findViewById(R.id.ota_download_status))).setText(
                            R.string.ota_download_slow_network    );
                    // Recorded once per run through mShownSlowMetric.
                    if (!mShownSlowMetric && mMetricEvent != null) {
                        mMetricEvent.addCounter(METRIC_COUNTER_NETWORK_SLOW, 1);
                        getMetricsFactory().record(mMetricEvent);
                        mShownSlowMetric = true;
                    }

                    break;

                case DOWNLOADING_NETWORK_LOST:

                    if (mState == State.DOWNLOADING || mState == State.DOWNLOADING_NETWORK_SLOW) {
                    }
                    else {
                        Log.w(TAG, "setState: unexpected state change from " + mState + " to " + state);
                        return;
                    }

                    getView().findViewById(R.id.ota_downloading).setVisibility(View.GONE);
                    final View netLostView = getView().findViewById(R.id.ota_network_lost);

                    try {
                        // Without an Ethernet hardware address, the lost-network text is replaced
                        // by wording for devices without Ethernet. If the address lookup throws,
                        // the default text stays.
                        if (getNetworkHelper().getEthernetHardwareAddress() == null) {
                            final TextView netLostTextView = (TextView)(getView().findViewById(R.id.ota_network_lost_text));
                            netLostTextView.setText(getString(R.string.ota_network_lost_try_no_ethernet));
                        }
                    }
                    catch (SocketException e) {
                        Log.e(TAG, "setState: failed to fetch Mac address", e);
                    }
                    netLostView.setVisibility(View.VISIBLE);
                    // Unlike the slow counter, this counter is recorded on every entry into the
                    // lost state.
                    if (mMetricEvent != null) {
                        mMetricEvent.addCounter(METRIC_COUNTER_NETWORK_LOST, 1);
                        getMetricsFactory().record(mMetricEvent);
                    }

                    break;

                case DOWNLOADING:

                    // Coming from CHECKING hides the checking section, and coming from the lost
                    // state hides that section. In every accepted case the status text is reset to
                    // plain downloading, which replaces the slow-network text.
                    switch (mState) {
                        case CHECKING:
                            getView().findViewById(R.id.ota_checking_for_update).setVisibility(View.GONE);
                            break;
                        case DOWNLOADING_NETWORK_SLOW:
                            break;
                        case DOWNLOADING_NETWORK_LOST:
                            getView().findViewById(R.id.ota_network_lost).setVisibility(View.GONE);
                            break;
                        default:
                            Log.w(TAG, "setState: unexpected state change from " + mState + " to " + state);
                            return;
                    }

                    final View downloadingView = getView().findViewById(R.id.ota_downloading);
                    downloadingView.setVisibility(View.VISIBLE);
                    ((TextView) downloadingView.findViewById(R.id.ota_download_status)).setText(R.string.ota_status_downloading);
                    break;

                case INSTALLING:

                    final View downloadView = getView().findViewById(R.id.ota_downloading);
                    // INSTALLING is accepted from any state; a hidden downloading section is only
                    // logged.
                    if (downloadView.getVisibility() != View.VISIBLE) {
                        Log.w(TAG, "setState: unexpected state change from " + mState + " to " + state);
                    }

                    final FontableTextView dwnldTitleTV = (FontableTextView) downloadView.findViewById(R.id.ota_download_title);
                    dwnldTitleTV.setDelimitedText(getText(R.string.ota_title_downloaded));

                    ((TextView) downloadView.findViewById(R.id.ota_download_status)).setVisibility(View.GONE);
                    if (mMetricEvent != null) {
                        mMetricEvent.stopTimer(METRIC_TIMER_USER_WAIT);
                        getMetricsFactory().record(mMetricEvent);
                    }
                    // rememberSession(true) runs on entering INSTALLING, which happens before
                    // startInstallUpdates is called.
                    OOBEApplication.getInstance().rememberSession(true);
                    break;

                case FATAL_ERROR:

                    // FATAL_ERROR hides whichever section the previous state showed, and it is
                    // rejected from INIT.
                    switch (mState) {
                        case CHECKING:
                            getView().findViewById(R.id.ota_checking_for_update).setVisibility(View.GONE);
                            break;
                        case DOWNLOADING_NETWORK_SLOW: //drop through
                        case DOWNLOADING:
                        case INSTALLING:
                            getView().findViewById(R.id.ota_downloading).setVisibility(View.GONE);
                            break;
                        case DOWNLOADING_NETWORK_LOST:
                            getView().findViewById(R.id.ota_network_lost).setVisibility(View.GONE);
                            break;
                        default:
                            Log.w(TAG, "setState: unexpected state change from " + mState + " to " + state);
                            return;
                    }
                    getView().findViewById(R.id.ota_fatal_error).setVisibility(View.VISIBLE);
                    if (mMetricEvent != null) {
                        mMetricEvent.stopTimer(METRIC_TIMER_USER_WAIT);
                        getMetricsFactory().record(mMetricEvent);
                    }
                    break;
            }
            // mState is written after the view work so that each case can test the previous state.
            // Every rejected transition has already returned before this line.
            mState = state;
        }
    }

    /**
     * @return the first manifest containing a forced OS update, or null if none found
     */
    private UpdateManifest getTargetUpdate() {
        // Null manifests mean no check has completed. The first manifest holding any update that
        // is both forced and of OS type wins. While mManifests is unchanged the same object is
        // returned, which the reference comparison in onStatusUpdate relies on.
        if (mManifests == null) {
            return null;
        }
        for (final UpdateManifest manifest : mManifests) {
            for (Update update : manifest.getUpdates()) {
                if (update.shouldForceInstall() && update.getUpdateType() == UpdateType.OS) {
                    return manifest;
                }
            }
        }
        return null;
    }

    /**
     * Wrapped by an async task to do disk I/O and IPC of checking for active updates.
     */
    private class CheckOtaAvailabilityTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set only when a target update exists and has no visible blocker. onPostExecute then
         * starts the download view; otherwise it takes the no-update retry path.
         */
        private boolean mUpdateAvailable = false;

        //out-of-band stuff
        private Throwable mThrown = null;

        /**
         * Runs the controller calls off the UI thread. Active updates are examined first so the
         * page attaches to an update already in progress instead of starting a new check.
         */
        @Override protected Void doInBackground(final Void... dummy) {

            try {
                if (Log.isLoggable(TAG, Log.VERBOSE)) { Log.v(TAG, "CheckOtaAvailabilityTask: start"); }

                // Skips everything when the page was reset to INIT or is finishing before the task
                // ran.
                if (mState == State.INIT || isFinishing()) {
                    /* state changed, do nothing ... */
                }
                else {

                    // we need to get Active Updates to do this check
                    mManifests = mController.getActiveUpdates(UpdateType.OS);

                    UpdateManifest targetUpdate = getTargetUpdate();

                    if (mManifests != null && !mManifests.isEmpty()) {
                        mUpdateAlreadyActive = true;

                        if (Log.isLoggable(TAG, Log.INFO)) {
                            Log.i(TAG, "CheckOtaAvailabilityTask already active updates: " + mManifests);
                        }
                        if (targetUpdate != null && Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "CheckOtaAvailabilityTask: attaching to active update: " + targetUpdate.getIdentifier());
                        }
                        // If updates are active but none is a forced OS update, no new check is
                        // made. The result counts as no update, which leads to a retry.
                        if (targetUpdate == null) {
                            return null;
                        }
                    }

                    //there wasn't any active update - start a new update check
                    if (targetUpdate == null) {

                        // Reached only when no target was found among active updates. The returned
                        // manifests replace the earlier list.
                        mManifests = mController.checkForUpdates(UpdateCheckReason.Unscheduled, UpdateType.OS);
                        if (Log.isLoggable(TAG, Log.DEBUG)) { Log.d(TAG, "CheckOtaAvailabilityTask manifests starting update: " + mManifests); }

                        targetUpdate = getTargetUpdate();

                        if (targetUpdate == null) {
                            return null;
                        }
                    }

                    final List<OTAInstallWaitReason> updates = mController.getReasonsNotToInstallUpdates(targetUpdate);

                    // Every visible blocker is counted and logged. Any one of them makes the task
                    // report no update, so onPostExecute retries instead of downloading.
                    boolean assumeUpdateAlreadyDoomed = false;
                    for (final OTAInstallWaitReason reason: updates) {

                        //instrumentation for noticing fatal errors in OTA service prior to anything being reported in UI
                        if (reason.getSeverity() == OTAInstallWaitReason.Severity.VisibleInstallBlocker) {

                            if (mMetricEvent != null) {
                                mMetricEvent.addCounter(cleanStringForMetricName(METRIC_COUNTER_ERROR_HEADER + reason), 1);
                                getMetricsFactory().record(mMetricEvent, Priority.HIGH);
                            }

                            UnhandledException.Slog(TAG, "CheckOtaAvailabilityTask: update cannot be attempted: " + reason);

                            assumeUpdateAlreadyDoomed = true;
                        }
                    }

                    //start update for new update
                    if (!assumeUpdateAlreadyDoomed) {
                        mUpdateAvailable = true;

                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            for (Update update : targetUpdate.getUpdates()) {
                                Log.d(TAG, "CheckOtaAvailabilityTask: begin download and install of "
                                           + update.getPackageName() + " " + update.getPackageVersionName() + " " + update.getPackageVersionCode());
                            }
                        }

                        // The listener is registered from this worker thread before onPostExecute
                        // runs, so early statuses can arrive first. Downloading statuses only
                        // store progress, which the first poll then reads.
                        mProgressCallback = new OtaProgressCallback();
                        mController.registerUpdateStatusListener(targetUpdate, mProgressCallback);
                    }
                }
            }
            catch (Throwable t) {
                // Exceptions before the last attempt are only logged. Since mThrown stays null,
                // onPostExecute treats them as no update and retries. When mRetryCheckCount is 1,
                // the exception is kept and becomes a fatal error.
                if (mRetryCheckCount > 1) {
                    Log.w(TAG, "CheckOtaAvailabilityTask unexpected exception (retry count " + mRetryCheckCount + "):", t);
                }
                else {
                    UnhandledException.Slog(TAG, "CheckOtaAvailabilityTask unexpected exception:", t);
                    mThrown = t;
                }
            }

            return null;
        }

        @Override protected void onPostExecute(final Void dummy) {

            try {
                // A reset to INIT or a finishing page discards the result, so a task started
                // before onDestroyView has no effect.
                if (mState == State.INIT || isFinishing()) {
                    //onActivityCreated happened
                }
                else {

                    if (mThrown != null) {
                        onFatalError(mThrown.getClass().getSimpleName());
                    }
                    else {

                        if (mUpdateAvailable) {

                            // Switches to the downloading view and starts polling.
                            onDownloadStart();
                        }
                        else {
                            if (Log.isLoggable(TAG, Log.DEBUG)) { Log.d(TAG, "CheckOtaAvailabilityTask: no update found."); }

                            // The user-wait timer is stopped and a no-update counter is recorded
                            // on every no-update attempt, retries included.
                            if (mMetricEvent != null) {
                                mMetricEvent.stopTimer(METRIC_TIMER_USER_WAIT);
                                mMetricEvent.addCounter(METRIC_COUNTER_NO_UPDATE, 1);
                                getMetricsFactory().record(mMetricEvent);
                            }

                            // retry the update check with a growing delay; leave the page once retries are exhausted
                            if (--mRetryCheckCount <= 0 || !mHandler.postDelayed(mRetryRunnable, mRetryDelayMS)) {
                                // Exhausted retries or a failed post end the page.
                                finish();
                            }
                            else {
                                // With RETRY_CHECK 3, the first no-update drops the count to 2 and
                                // retries after 1000 ms. The second drops it to 1 and retries
                                // after 2000 ms. The third reaches 0 and finishes the page.
                                mRetryDelayMS *= 2;
                                //retry is posted. nothing more to do
                            }
                        }
                    }
                }
            }
            catch (Throwable t) {
                UnhandledException.onException(TAG, t);
                onFatalError(t.getClass().getSimpleName());
            }
        }
    }

    /**
     * Getting the installability is IPC and must be done async
     */
    private class OTAInstallabilityCheckAsyncTask extends AsyncTask<Void, Void, List<OTAInstallWaitReason>> {

        private Throwable mThrown = null;

        @Override protected List<OTAInstallWaitReason> doInBackground(final Void... dummy) {

            List<OTAInstallWaitReason> updates = null;
            try {
                if (!isFinishing()) {
                    if (Log.isLoggable(TAG, Log.VERBOSE)) { Log.v(TAG, "OTAInstallabilityCheckAsyncTask start"); }

                    // Skip the check if the page was reset in the meantime
                    if (mState != State.INIT) {
                        // Skipped when the page has been reset, returning null, which
                        // processReasonsToNotInstallOTA treats as empty.
                        updates = mController.getReasonsNotToInstallUpdates(getTargetUpdate());
                    }
                }
            }
            catch (Throwable t) {
                UnhandledException.Slog(TAG, "OTAInstallabilityCheckAsyncTask exception:", t);
                // The exception is kept for onPostExecute to report.
                mThrown = t;
            }
            return updates;
        }

        @Override protected void onPostExecute(final List<OTAInstallWaitReason> updates) {

            // aborted?
            if (mState == State.INIT || isFinishing()) {
                // ignore...
            }

            else if (mThrown != null) {
                // This task is started from onFatalError after the state became FATAL_ERROR, so
                // this call normally only logs.
                onFatalError(mThrown.toString());
            }
            else {
                // Check installability and diagnose update failure
                processReasonsToNotInstallOTA(updates);
            }
        }
    }

    /**
     * Static with a weak reference so a pending cancel does not keep the page alive. It reaches
     * the page's controller and manifests through that reference.
     */
    private static class CancelOtaTask extends AsyncTask<Void, Void, Void> {

        WeakReference<OTAPage> mOtaPage;

        CancelOtaTask(final OTAPage otaPage) {
            mOtaPage = new WeakReference<OTAPage>(otaPage);
        }

        /**
         * Returns null when the page has been collected or is finishing, which drops the cancel in
         * either case.
         */
        private OTAPage getOtaPage() {
            OTAPage monkey = mOtaPage.get();
            if (monkey == null || monkey.isFinishing()) {
                monkey = null;
            }
            return monkey;
        }

        @Override protected Void doInBackground(final Void... dummy) {
            try {
                final OTAPage monkey = getOtaPage();
                // Null manifests mean no check ran, so there is nothing to cancel.
                if (monkey == null || monkey.isFinishing() || monkey.mManifests == null) {
                    //ok, nothing to cancel: stop now
                }
                else {

                    // Cancel all active updates
                    final List<UpdateManifest> activeUpdates = monkey.mController.getActiveUpdates();
                    // Cancels every manifest that getActiveUpdates returns without a type
                    // argument, not just the target. A failed cancel is logged, and the loop
                    // continues with the next manifest.
                    for (final UpdateManifest um : activeUpdates) {
                        if (!monkey.mController.cancelUpdates(um)) {
                            Log.e(TAG, "CancelOtaTask: failed to cancel update " + um.getIdentifier());
                        }
                    }
                }
            }
            catch (Throwable t) {
                UnhandledException.onException(TAG, t);
            }
            return null;
        }
    }

    /**
     * Error counters are METRIC_COUNTER_ERROR_HEADER followed by the diagnostic or install-wait
     * reason, passed through cleanStringForMetricName.
     */
    private static final String METRIC_TIMER_USER_WAIT = "OtaUserWait";

    private static final String METRIC_COUNTER_TOTAL_ATTEMPTS = "OtaTotalAttempts";

    private static final String METRIC_COUNTER_ERROR_HEADER = "OtaError_";
    private static final String METRIC_COUNTER_NO_UPDATE = "OtaNoUpdate";
    private static final String METRIC_COUNTER_SUCCESS = "OtaSuccess";
    private static final String METRIC_COUNTER_NETWORK_LOST = "OtaNetworkLost";
    private static final String METRIC_COUNTER_NETWORK_SLOW = "OtaNetworkSlow";
}
