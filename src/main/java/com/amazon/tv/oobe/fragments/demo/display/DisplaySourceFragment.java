/*
 * Hosts the demo-mode display and drives a DisplaySourcePlayer from the fragment lifecycle.
 * onAttach builds the DAOs and the DisplaySourceProvider and registers a TV input callback and two
 * broadcast receivers. onCreateView builds the player over the layout's TvView and VideoView.
 * Input state changes, demo content broadcasts, channel scan results and the retry timer all go
 * through refreshPlayer, which asks the provider for a valid source. On success it hides the error
 * views, posts a notification and saves the source; on failure it shows the no-source screen. Key
 * presses step through valid sources, and TIF connection failures are retried on a timer before
 * the no-signal screen appears.
 */
package com.amazon.tv.oobe.fragments.demo.display;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.tv.TvInputManager;
import android.media.tv.TvView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.util.Utils;

/**
 * Handles rendering of {@link DisplaySource}.  Lifecycle methods mirror Activity lifecycle.
 *
 */
public class DisplaySourceFragment extends Fragment {

    public static final String TAG = DisplaySourceFragment.class.getSimpleName();

    /**
     * With 5000 ms and a limit of 5, the first five failures each schedule a retry, and the sixth
     * shows the no-signal screen. That is about 25 seconds of retrying, as long as no video
     * available or unavailable event resets the count.
     */
    private static final int RETRY_DELAY_MS = 5000;
    private static final int RETRY_COUNT = 5;

    /**
     * Passed to startActivityForResult by both retry buttons and matched in onActivityResult.
     */
    private static final int CHANNEL_SCANNING_REQUEST_CODE = 2;
    /**
     * A fixed id, so each new source notification replaces the previous one. It is separate from
     * the id 0 notification posted in onStart.
     */
    private static final int DISPLAY_SOURCE_NOTIFICATION_ID = 333;
    private static final String CATEGORY = "legacy_firetv_notification";
    private static final String REF_TAG_EXTRA = "refTag";
    private static final String DEMO_MODE_REF_TAG = "DEMOMODE";
    private static final String ACTION_DEMO_CONTENT_COPIED = "com.amazon.kor.demo.action.DEMO_CONTENT_COPIED";
    private static final String ACTION_DEMO_CONTENT_READY = "com.amazon.tv.action.DEMO_CONTENT_READY";

    public DemoDisplaySourceDao mDemoDisplaySourceDao;
    public TIFInputDao mTIFInputDao;
    public TvInputManager mTvInputManager;

    public TvView mTvView;
    public DisplaySourcePlayer mDisplaySourcePlayer;
    public DisplaySourceProvider mDisplaySourceProvider;

    public View mNoDisplaySourceMessage;
    public View mNoSignalDisplayMessage;
    /**
     * Counts retries since the last video available or unavailable report. Only mRetryRunnable
     * increments it.
     */
    public int mRetryCount;
    /**
     * Created with the looper of the thread that constructs the fragment, so the retry runnable
     * runs on that thread.
     */
    public final Handler mRetryHandler = new Handler();

    /**
     * On a connect event, the input is shown only if the provider returns the same source
     * unchanged. Any other state triggers a non-forced refresh.
     */
    public final TvInputManager.TvInputCallback mTvInputCallback = new TvInputManager.TvInputCallback() {
        @Override
        public void onInputStateChanged(String inputId, int state) {
            Log.i(TAG, "onInputStateChanged()");
            if (state == TvInputManager.INPUT_STATE_CONNECTED) {
                DisplaySource inputDisplaySource =
                        mTIFInputDao.convertInput(mTvInputManager
                                .getTvInputInfo(inputId));
                DisplaySource validSelectedInputSource =
                        mDisplaySourceProvider
                                .getValid(inputDisplaySource);
                if (inputDisplaySource.equals(validSelectedInputSource)) {
                    // If the input is no longer available, DisplaySourceProvider will return a
                    // different display source, so don't change the display.
                    showInPlayer(inputDisplaySource);
                }
            } else {
                // Attempt to refresh the player to either fix the issue on it's own or provide a
                // valid fallback source.
                refreshPlayer(false);
            }
        }
    };

    /**
     * A non-forced refresh, so a still-valid source that is already playing is left running.
     */
    public final BroadcastReceiver mDemoContentCopiedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "DemoContentCopied");
            refreshPlayer(false);
        }
    };

    /**
     * Same handling as the copied broadcast: a non-forced refresh.
     */
    public final BroadcastReceiver mDemoContentReadyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "DemoContentReady");
            refreshPlayer(false);
        }
    };

    /**
     * Forces the refresh (true), so the player re-initializes even when the valid source equals
     * the one already active, which re-tunes the failed input.
     */
    public final Runnable mRetryRunnable = new Runnable() {

        @Override
        public void run() {
            Log.d(TAG, "Refreshing Player to retry connection.");
            mRetryCount++;
            refreshPlayer(true);
        }
    };

    /**
     * Only the channel scan request refreshes. resultCode is not checked, so a cancelled scan also
     * refreshes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHANNEL_SCANNING_REQUEST_CODE:
                refreshPlayer(false);
                break;
            default:
                break;
        }
    }

    /**
     * Attach listeners and handlers to UI components.
     *
     * @param context reference to app context
     */
    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach()");
        super.onAttach(context);
        // The DAO and TvInputManager must exist before the TIF input DAO and the provider are
        // built, because both are passed into them. Every registration made here is undone in
        // onDetach.
        mDemoDisplaySourceDao = new DemoDisplaySourceDao(context);
        mTvInputManager = (TvInputManager) context.getSystemService(Context.TV_INPUT_SERVICE);
        mTIFInputDao = new TIFInputDao(getActivity(), mTvInputManager);
        mDisplaySourceProvider = new DisplaySourceProvider(context, mDemoDisplaySourceDao,
                new TIFChannelDao(context.getContentResolver()), mTIFInputDao);

        // The new Handler delivers input callbacks on the looper of the thread running onAttach.
        mTvInputManager.registerCallback(mTvInputCallback, new Handler());
        getActivity().registerReceiver(mDemoContentCopiedReceiver,
                new IntentFilter(ACTION_DEMO_CONTENT_COPIED));
        getActivity().registerReceiver(mDemoContentReadyReceiver,
                new IntentFilter(ACTION_DEMO_CONTENT_READY));
    }

    /**
     * Inflate the view.
     *
     * @param layoutInflater for the view
     * @param container on which to place the view
     * @param savedInstanceState for the view
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        RelativeLayout displaySourceFragment =
                (RelativeLayout) layoutInflater.inflate(R.layout.fragment_demo_display_source, container,
                        false);

        // The player gets a fresh TIFInputCallback. Its TIF handler sets that callback on the
        // TvView, so connection and video events reach this fragment.
        mDisplaySourcePlayer = new DisplaySourcePlayer((TvView) displaySourceFragment.findViewById(R.id.tv_view),
                new TIFInputCallback(),
                (VideoView) displaySourceFragment.findViewById(R.id.video_view),
                (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE),
                mDisplaySourceProvider);

        mTvView = (TvView) displaySourceFragment.findViewById(R.id.tv_view);
        mNoDisplaySourceMessage = displaySourceFragment.findViewById(R.id.no_display_source);
        mNoSignalDisplayMessage = displaySourceFragment.findViewById(R.id.no_signal_display);

        Button tryAgainButton =
                (Button) displaySourceFragment.findViewById(R.id.no_display_source_retry);
        Button tryAgainButtonNoSignal =
                (Button) displaySourceFragment.findViewById(R.id.no_signal_display_retry);
        // Both retry buttons launch the same channel scan. Its result comes back through
        // onActivityResult with CHANNEL_SCANNING_REQUEST_CODE.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent channelScanningIntent = Utils.getChannelScanIntent(getActivity());
                channelScanningIntent.putExtra(REF_TAG_EXTRA, DEMO_MODE_REF_TAG);
                startActivityForResult(channelScanningIntent, CHANNEL_SCANNING_REQUEST_CODE);
            }
        });
        tryAgainButtonNoSignal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent channelScanningIntent = Utils.getChannelScanIntent(getActivity());
                channelScanningIntent.putExtra(REF_TAG_EXTRA, DEMO_MODE_REF_TAG);
                startActivityForResult(channelScanningIntent, CHANNEL_SCANNING_REQUEST_CODE);
            }
        });
        return displaySourceFragment;
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach()");
        super.onDetach();
        // Pending retries are removed first, so the runnable cannot refresh the player after the
        // fragment is detached.
        mRetryHandler.removeCallbacks(mRetryRunnable);
        mTvInputManager.unregisterCallback(mTvInputCallback);
        getActivity().unregisterReceiver(mDemoContentCopiedReceiver);
        getActivity().unregisterReceiver(mDemoContentReadyReceiver);
    }

    /**
     * Returns false, leaving the key unhandled, for repeated key events so a held key does not
     * cycle sources. It also returns false when the player does not exist yet or nothing is
     * active. Otherwise it asks the provider for the next (+1) or previous (-1) valid source
     * relative to the active one and consumes the key.
     */
    public boolean onKeyEvent(KeyEvent event) {
        DisplaySource currentSource =
                mDisplaySourcePlayer == null ? null : mDisplaySourcePlayer.getActive();
        if (event.getRepeatCount() != 0
                || mDisplaySourcePlayer == null
                || currentSource == null) {
            return false;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.i(TAG, "Next DisplaySource");
                showInPlayer(mDisplaySourceProvider
                        .findValidDisplaySource(currentSource, 1));
                return true;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.i(TAG, "Previous DisplaySource");
                showInPlayer(mDisplaySourceProvider
                        .findValidDisplaySource(currentSource, -1));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
        // Forwards to the active handler: a file handler saves its playback position and a TIF
        // handler mutes.
        DisplaySourcePlayer.DisplaySourceHandler activeHandler = mDisplaySourcePlayer.mActive;
        if (activeHandler != null) {
            activeHandler.onPause();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
        // A file handler seeks back to the saved position and restarts; a TIF handler restores
        // full volume.
        DisplaySourcePlayer.DisplaySourceHandler activeHandler = mDisplaySourcePlayer.mActive;
        if (activeHandler != null) {
            activeHandler.onResume();
        }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts the demo settings notification under id 0 at maximum priority each time the
        // fragment starts.
        notificationManager.notify(
                0,
                new Notification.Builder(getActivity())
                        .setPriority(Notification.PRIORITY_MAX)
                        .setCategory(CATEGORY)
                        .setSmallIcon(R.drawable.ic_tv_64dp)
                        .setContentTitle(getString(R.string.demo_settings_not_title))
                        .setContentText(getString(R.string.demo_settings_not_text))
                        .build());
        // After onStop, mActive is still set but mStopped is true. The non-forced refresh
        // therefore skips the player's same-source shortcut and re-initializes the torn-down
        // handler. On a first start nothing is active, so the provider's initial source is shown.
        if (mDisplaySourcePlayer.getActive() != null) {
            refreshPlayer(false);
        } else {
            showInPlayer(mDisplaySourceProvider.getInitial());
        }
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        // The active handler is kept after teardown so onStart can refresh from its source;
        // mStopped tells the player it must rebuild.
        mRetryHandler.removeCallbacks(mRetryRunnable);
        DisplaySourcePlayer.DisplaySourceHandler activeHandler = mDisplaySourcePlayer.mActive;
        if (activeHandler != null) {
            activeHandler.teardown();
        }
        mDisplaySourcePlayer.mStopped = true;
    }

    /**
     * Refreshes the currently playing channel in the DisplaySourcePlayer. The previously playing
     * channel will be replaced by the next valid channel if the current is invalid. The previously
     * playing channel will always be force replaced if allowSameSource is true.
     *
     * @param allowSameSource an equal channel will be replaced when true. Otherwise equal channels
     *            will be ignored.
     */
    public final void refreshPlayer(boolean allowSameSource) {
        if (mDisplaySourcePlayer == null) {
            return;
        }

        // Read before showing, because showDisplaySource replaces mActive and the comparison below
        // needs the old source.
        DisplaySource currentDisplaySource = mDisplaySourcePlayer.getActive();
        boolean distinctDisplaySource;
        if (mDisplaySourcePlayer.mActive == null) {
            distinctDisplaySource = mDisplaySourcePlayer.showDisplaySource(
                    mDisplaySourceProvider.getInitial(),
                    /* enforce */ allowSameSource);
        } else {
            // getValid may return the active source itself or a replacement, and null leads to the
            // failure path. Example: active A, getValid returns A, allowSameSource false, so the
            // player keeps A and returns true. distinctFromCurrent is then false, so the error
            // views are hidden and A is saved again without a notification.
            distinctDisplaySource = mDisplaySourcePlayer.showDisplaySource(
                    mDisplaySourceProvider
                            .getValid(mDisplaySourcePlayer
                                    .mActive
                                    .getDisplaySource()),
                    /* enforce */ allowSameSource);
        }

        // true means the player is showing the requested source, even if it was already active.
        // False comes from a null source or an empty TIF input id.
        if (distinctDisplaySource) {
            boolean distinctFromCurrent =
                    currentDisplaySource == null
                            || !currentDisplaySource.equals(mDisplaySourcePlayer.getActive());
            handleSuccessfulDisplay(mDisplaySourcePlayer.getActive(), distinctFromCurrent);
        } else {
            handleFailedDisplay();
        }
    }

    public final void handleSuccessfulDisplay(DisplaySource displaySource, boolean shouldNotify) {
        mNoDisplaySourceMessage.setVisibility(View.GONE);
        mNoSignalDisplayMessage.setVisibility(View.GONE);
        if (shouldNotify) {
            String message = displaySource.getDisplayName();
            Log.i(TAG, "showNotification(): " + message);
            NotificationManager notificationManager =
                    (NotificationManager) getActivity()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling before notifying posts a new notification instead of updating the old one
            // with the same id.
            notificationManager.cancel(DISPLAY_SOURCE_NOTIFICATION_ID);
            notificationManager.notify(
                    DISPLAY_SOURCE_NOTIFICATION_ID,
                    new Notification.Builder(getActivity())
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setCategory(CATEGORY)
                            .setSmallIcon(R.drawable.ic_tv_64dp)
                            .setContentTitle(message)
                            .build());
        }
        // The TvView is brought to the front for both source types, which places it over the error
        // views. The source is saved after every successful display.
        mTvView.bringToFront();
        mDemoDisplaySourceDao.saveLastDisplayed(displaySource);
    }

    /**
     * Shows the no-source screen and focuses its retry button, so one select press starts a
     * channel scan.
     */
    public final void handleFailedDisplay() {
        mNoDisplaySourceMessage.setVisibility(View.VISIBLE);
        mNoDisplaySourceMessage.bringToFront();
        mNoSignalDisplayMessage.setVisibility(View.GONE);
        mNoDisplaySourceMessage.findViewById(R.id.no_display_source_retry).requestFocus();
    }

    /**
     * Unlike refreshPlayer, a successful show always notifies, even when the source equals the one
     * already active.
     */
    public final void showInPlayer(DisplaySource displaySource) {
        boolean distinctDisplaySource = mDisplaySourcePlayer.showDisplaySource(
                displaySource,
                /* enforce */ false);

        if (distinctDisplaySource) {
            handleSuccessfulDisplay(displaySource, true);
        } else {
            handleFailedDisplay();
        }

    }

    /**
     * Receives TvView events for the tuned TIF input and runs the retry and no-signal logic.
     */
    public class TIFInputCallback extends TvView.TvInputCallback {

        @Override
        public void onConnectionFailed(String inputId) {
            // Example: failures at counts 0 to 4 post the runnable, which raises the count before
            // forcing a refresh. A failure at count 5 shows the no-signal screen instead.
            if (mRetryCount < RETRY_COUNT) {
                Log.w(TAG, "TIF Connection failed for channel. Retrying in " + RETRY_DELAY_MS / 1000.0
                        + " seconds.");
                mRetryHandler.postDelayed(mRetryRunnable, RETRY_DELAY_MS);
            } else {
                Log.e(TAG, "TIF Connection failed, and retry count exceeded. Loading no signal screen.");
                mNoDisplaySourceMessage.setVisibility(View.GONE);
                mNoSignalDisplayMessage.setVisibility(View.VISIBLE);
                mNoSignalDisplayMessage.bringToFront();
                mNoSignalDisplayMessage.findViewById(R.id.no_signal_display_retry).requestFocus();
            }
        }

        @Override
        public void onVideoAvailable(String inputId) {
            DisplaySource activeSource = mDisplaySourcePlayer.getActive();
            // Reset retry count once video is reported available.
            mRetryCount = 0;
            // The count is reset for any source type, but the views change only while a TIF source
            // is active; a file source ignores these events.
            if (activeSource != null && activeSource instanceof TIFDisplaySource) {
                Log.d(TAG, "onVideoAvailable.");
                // Video arrived, so any pending retry is no longer needed.
                mRetryHandler.removeCallbacks(mRetryRunnable);
                mNoDisplaySourceMessage.setVisibility(View.GONE);
                mNoSignalDisplayMessage.setVisibility(View.GONE);
                mTvView.bringToFront();
            }
        }

        @Override
        public void onVideoUnavailable(String inputId, int reason) {
            DisplaySource activeSource = mDisplaySourcePlayer.getActive();
            // Reset retry count once video is reported unavailable.
            mRetryCount = 0;
            // The pending retry is cancelled for every reason, not only for the no-signal case.
            if (activeSource != null && activeSource instanceof TIFDisplaySource) {
                Log.d(TAG, "onVideoUnavailable reason: " + reason);
                mRetryHandler.removeCallbacks(mRetryRunnable);
                // Only NO_SIGNAL shows the no-signal screen; other reasons just cancel the pending
                // retry. The SDK names that reason "not connected" (the vendor platform's NO_SIGNAL
                // is not in the SDK).
                if (reason == TvInputManager.VIDEO_UNAVAILABLE_REASON_NOT_CONNECTED) {
                    mNoDisplaySourceMessage.setVisibility(View.GONE);
                    mNoSignalDisplayMessage.setVisibility(View.VISIBLE);
                    mNoSignalDisplayMessage.bringToFront();
                    mNoSignalDisplayMessage.findViewById(R.id.no_signal_display_retry)
                            .requestFocus();
                }
            }
        }
    }
}
