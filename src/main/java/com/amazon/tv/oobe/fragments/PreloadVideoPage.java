/*
 * Shows a waiting page while the welcome video is located and preloaded, and finishes the page
 * once the video's Uri is reported. Each progress callback updates the progress bar, while the
 * remaining-time text is refreshed at most every 30 seconds. One minute after the page is set up,
 * escape is allowed: a fast-forward hint then appears if elapsed plus estimated remaining time
 * exceeds three minutes. Pressing fast-forward while the hint shows aborts the preload instead of
 * finishing. Setup also sends an ordered broadcast asking for the time zone to be set
 * automatically, and onPause cancels the escape timer.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.OOBEActivity;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.prime.PrimeStatusQueryHandler;
import com.amazon.tv.oobe.util.CSWelcomeVideoUriProvider;
import com.amazon.tv.oobe.util.VideoProgressCallback;
import com.amazon.tv.util.Utils;
import com.amazon.tv.oobe.view.AutoViewAnimator;
import com.amazon.tv.view.FontableTextView;
import com.amazon.tv.view.IconTextView;
import com.amazon.tv.view.ProgressView;

import java.util.concurrent.TimeUnit;

@SuppressLint("ValidFragment")
public class PreloadVideoPage extends Page {

    private static final String ACTION_AUTO_SET_TIME_ZONE = "com.amazon.tv.action.AUTO_SET_TIME_ZONE";
    private static final String PERMISSION_AUTO_SET_TIME_ZONE = "com.amazon.tv.permission.AUTO_SET_TIME_ZONE";
    private static final int MAX_HOURS_TO_SHOW = 12;

    /**
     * Compared against elapsed plus remaining time, so 1.5 minutes elapsed with 2 minutes left
     * gives 3.5 minutes and qualifies for the hint.
     */
    private static final long MAX_MS_TO_MAKE_USER_WAIT = TimeUnit.MINUTES.toMillis(3);
    /**
     * Throttles only the remaining-time text; the progress bar updates on every callback.
     */
    private static long MS_BETWEEN_TIME_REMAINING_UPDATES = TimeUnit.SECONDS.toMillis(30);
    private static long MIN_ESCAPE_DELAY_MS = TimeUnit.MINUTES.toMillis(1);

    private ProgressView mProgressBar;
    private FontableTextView mProgressText;
    private IconTextView mFFHint;
    private AutoViewAnimator mAutoViewAnimator;
    private final CSWelcomeVideoUriProvider mUriProvider;
    private PrimeStatusQueryHandler mPrimeStatusQueryHandler;

    private long mStartTimeMs;
    private long mLastUpdateMs;

    private final Handler mHandler = new Handler();
    /**
     * Set only by mAllowEscapeRunnable and cleared in onPause, so the hint can appear only after
     * the page stays active for the full delay.
     */
    private boolean mAllowEscape = false;
    private final Runnable mAllowEscapeRunnable = new Runnable() {
        @Override
        public void run() {
            // Avoids re-arming escape on a page that is already leaving.
            if (!isFinishing()) {
                mAllowEscape = true;
            }
        }
    };

    public PreloadVideoPage(NavigationManager navigationManager, Activity activity) {
        super(navigationManager);
        // Created in the constructor, before any view exists, so the provider is ready when it is
        // handed to startVideoCheck.
        mUriProvider = new CSWelcomeVideoUriProvider(activity);
        mUriProvider.onActivityOnCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preload_video, container, false);

        mProgressBar = (ProgressView)v.findViewById(R.id.progress_bar);
        mProgressText = (FontableTextView)v.findViewById(R.id.progress_view);
        mAutoViewAnimator = (AutoViewAnimator)v.findViewById(R.id.text_animator);
        mFFHint = (IconTextView)v.findViewById(R.id.fast_forward_hint);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both start at now, so the first remaining-time text waits a full interval, and elapsed
        // time for the hint is measured from here.
        mStartTimeMs = System.currentTimeMillis();
        mLastUpdateMs = System.currentTimeMillis();

        // The handler is kept across re-creation of the view, and resetStatus clears whatever
        // status it held before.
        if (mPrimeStatusQueryHandler == null){
            mPrimeStatusQueryHandler = new PrimeStatusQueryHandler(getActivity().getContentResolver());
        }

        mPrimeStatusQueryHandler.resetStatus();

        ((OOBEActivity)getActivity()).getWelcomeVideoHelper().startVideoCheck(new VideoProgressCallback() {
            @Override
            public void onProgress(long secondsRemaining, float percentComplete) {

                if (isFinishing()) {
                    return;
                }

                // Bar visibility serves as a first-callback flag, so the text animator is set up
                // and started only once.
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mAutoViewAnimator.setTextViewValuesArray(R.array.loading_video_autoview_values);
                    mAutoViewAnimator.start();

                    mProgressBar.setVisibility(View.VISIBLE);
                }

                // percentComplete is scaled to a percentage, so 0.42 becomes 42.
                mProgressBar.setProgress((int) (100 * percentComplete));

                if (getMsSinceLastTextUpdate() >= MS_BETWEEN_TIME_REMAINING_UPDATES) {
                    updateProgressText(secondsRemaining);
                }
            }

            @Override
            public void onComplete(Uri location) {

                if (isFinishing()) {
                    return;
                }

                if (Utils.isSafeLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Identified video Uri as " + location.toString());
                }

                // Finishing here lets the flow advance; the fast-forward path aborts without
                // calling this.
                finish();
            }
        }, mUriProvider);

        // Escape is armed only after this delay, so early, short estimates never show the hint.
        mHandler.postDelayed(mAllowEscapeRunnable, MIN_ESCAPE_DELAY_MS);

        // send ACTION_AUTO_SET_TIME_ZONE
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onActivityCreated.broadcastReceiver: returned ACTION_AUTO_SET_TIME_ZONE");
            }
        };
        // Only receivers holding the permission get the intent, and the result receiver merely
        // logs when the ordered broadcast completes; the initial code is 0 and there is no
        // scheduler, data or extras.
        getActivity().sendOrderedBroadcast(
                new Intent(ACTION_AUTO_SET_TIME_ZONE),
                PERMISSION_AUTO_SET_TIME_ZONE,
                broadcastReceiver,
                null,
                0,
                null,
                null);
        Log.i(TAG, "onActivityCreated: sent ACTION_AUTO_SET_TIME_ZONE");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the pending runnable keeps a paused page from gaining escape later.
        mHandler.removeCallbacks(mAllowEscapeRunnable);
        mAllowEscape = false;
    }

    private long getMsSinceLastTextUpdate() {
        return System.currentTimeMillis() - mLastUpdateMs;
    }

    /**
     * Set estimate and show hint if download estimated above {@link #MAX_MS_TO_MAKE_USER_WAIT}
     * @param secondsRemaining to download determined by the welcome video helper
     */
    private void updateProgressText(long secondsRemaining) {
        // first time this has been called? show progress text
        mProgressText.setVisibility(View.VISIBLE);
        mProgressText.setText(getFriendlyDuration(secondsRemaining));

        // Restarts the 30-second throttle measured by getMsSinceLastTextUpdate.
        mLastUpdateMs = System.currentTimeMillis();

        // calculate elapsedTime and estimatedTotal to compare against the MAX_MS_TO_MAKE_USER_WAIT
        long elapsedTimeMs = mLastUpdateMs - mStartTimeMs;
        // At 70 seconds elapsed with 150 seconds left, this gives 220000 ms, above the 180000 ms
        // limit.
        long estimatedTotalInMs = TimeUnit.SECONDS.toMillis(secondsRemaining) + elapsedTimeMs;

        if (mAllowEscape && estimatedTotalInMs > MAX_MS_TO_MAKE_USER_WAIT) {
            // show the hint to let them know they can skip
            mFFHint.setVisibility(View.VISIBLE);
        }
    }

    private String getFriendlyDuration(long secondsRemaining) {
        String result;
        if (secondsRemaining < 60) {
            result = getFormattedQuantityString(R.plurals.seconds_remaining, secondsRemaining);
        } else {
            // Rounds to the nearest minute, so 90 seconds gives 2 minutes and 3599 seconds gives
            // 60, which then falls through to hours.
            long minutes = Math.round(secondsRemaining / 60f);

            if (minutes < 60) {
                result = getFormattedQuantityString(R.plurals.minutes_remaining, minutes);
            } else {
                // 50000 seconds gives 833 minutes, which rounds to 14 hours and exceeds the cap.
                long hours = Math.round(minutes / 60f);
                if (hours <= MAX_HOURS_TO_SHOW) {
                    result = getFormattedQuantityString(R.plurals.hours_remaining, hours);
                } else {
                    // Past the cap, the text reports the twelve-hour limit rather than the real
                    // estimate.
                    result = getFormattedQuantityString(R.plurals.too_long_remaining, MAX_HOURS_TO_SHOW);
                }
            }
        }
        return result;
    }

    private String getFormattedQuantityString(int id, long count) {
        // The count is clamped to int range only to pick the plural form; the full long is still
        // passed as the format argument.
        int safeCount = (int) Math.max(Integer.MIN_VALUE, Math.min(count, Integer.MAX_VALUE));
        return getResources().getQuantityString(id, safeCount, count);
    }

    @Override
    public boolean skipWhenRewinding() {
        // Going back never lands on this page again.
        return true;
    }

    @Override
    public boolean skippingForward(OOBEMultipageActivity activity) {
        // Going forward skips the page once welcome video playback has finished.
        return WelcomeVideoPage.isPlaybackDone();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Only the first press counts, and only while the hint is showing, so fast-forward is
        // passed on to the superclass before escape is allowed.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && event.getRepeatCount() == 0 && mFFHint.getVisibility() == View.VISIBLE) {
            event.startTracking();

            // stopped preloading, this is preventing auto progress logic by not calling finish
            ((OOBEActivity) getActivity()).getWelcomeVideoHelper().abort();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
