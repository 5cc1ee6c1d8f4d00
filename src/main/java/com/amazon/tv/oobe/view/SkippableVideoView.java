/*
 * Plays a video with TV-remote controls. Key presses skip ten seconds, toggle pause, or show a
 * floating panel with a progress bar, elapsed and total time, and a hint line; the panel lives in
 * its own window added to the WindowManager. One Handler runs all the timed work: the panel and
 * the hint hide after five seconds, the progress refreshes every half second while the panel is
 * shown, and a fifteen-second check reports a playback error when the position has not advanced
 * enough. Pressing back twice within five seconds stops playback and notifies the listener, which
 * is called without a null check and so must be set first.
 */
package com.amazon.tv.oobe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.R;
import com.amazon.tv.view.FontableTextView;
import com.amazon.tv.view.IconTextView;
import com.android.internal.policy.PolicyManager;

import java.util.concurrent.TimeUnit;

/**
 * A video player overlay that exposes media controls to the user.
 *
 */
public class SkippableVideoView extends VideoView {
    /**
     * Callbacks to the owner. onBackPressed comes after the second quick back press and after
     * cleanUp; onPlaybackError comes when the sync check finds playback stalled; onFatalError
     * comes when the sync check throws.
     */
    public interface SkippableVideoListener {
        public void onBackPressed();
        public void onFatalError();
        public void onPlaybackError();
    }

    private static final String TAG = SkippableVideoView.class.getSimpleName();

    private static final long UPDATE_PERIOD_MS = 500L;
    /**
     * Each sync check expects at least interval minus threshold of progress, so 15000 - 10000 =
     * 5000 ms of playback must have happened per 15 seconds.
     */
    private static int SYNC_CHECK_INTERVAL_MS = (int)TimeUnit.SECONDS.toMillis(15);
    private static int PLAYING_THRESHOLD_MS = (int)TimeUnit.SECONDS.toMillis(10);
    private static final int OVERLAY_DURATION_MS = (int)TimeUnit.SECONDS.toMillis(5);
    private static final int BACK_THRESHOLD_MS = (int)TimeUnit.SECONDS.toMillis(5);
    private static final int SKIP_FORWARD_DURATION_MS = (int)TimeUnit.SECONDS.toMillis(10);
    private static final int SKIP_BACK_DURATION_MS = (int)TimeUnit.SECONDS.toMillis(10);

    private View mControllerRootView;
    private ProgressBar mProgressBar;
    private ImageView mPauseIcon;
    private FontableTextView mTime;
    private FontableTextView mLength;
    private IconTextView mHint;
    private View mDecor;
    private WindowManager.LayoutParams mDecorLayoutParams;
    private WindowManager mWindowManager;
    private boolean mControlsShown = false;
    /**
     * Starting at 0 means the first back press always counts as a first press, because 0 + 5000 is
     * below any current wall-clock time.
     */
    private long mLastBackPress = 0L;
    /**
     * The full skip hints appear only on the first skip in each direction for this view instance;
     * later skips show the shorter text.
     */
    private boolean mFFHintShown = false;
    private boolean mRWHintShown = false;
    private SkippableVideoListener mListener;

    /**
     * Bound to the looper of the constructing thread, so every runnable below runs there and
     * shares fields without locking.
     */
    private final Handler mHandler = new Handler();

    /**
     * Kept so that seekTo can end playback itself when a skip passes the end of the video.
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    private boolean mAllowSeeking = true;

    public SkippableVideoView(final Context context) {
        super(context);
        init();
    }

    public SkippableVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkippableVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Layout params are built before the window so that showControls has both mDecorLayoutParams
     * and mWindowManager ready. The controls are inflated without a parent because they become the
     * content of a separate window.
     */
    @SuppressLint("InflateParams")
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        IconTextView.addIcon("SKIP_FORWARD", R.drawable.ic_skip_forward_default);
        IconTextView.addIcon("SKIP_BACKWARD", R.drawable.ic_skip_back_default);

        final LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mControllerRootView = inflater.inflate(R.layout.video_controls, null);
        mControllerRootView.setFocusable(true);
        mControllerRootView.setFocusableInTouchMode(true);
        // When the panel window has key focus, its keys are forwarded back to this view, so the
        // remote keeps controlling playback.
        mControllerRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
                return dispatchKeyEvent(event);
            }
        });
        mPauseIcon = (ImageView)mControllerRootView.findViewById(R.id.pause_icon);
        mProgressBar = (ProgressBar)mControllerRootView.findViewById(R.id.progress_bar);
        mTime = (FontableTextView)mControllerRootView.findViewById(R.id.time_text);
        mLength = (FontableTextView)mControllerRootView.findViewById(R.id.length_text);
        mHint = (IconTextView)mControllerRootView.findViewById(R.id.hint);

        initFloatingWindowLayout();
        initFloatingWindow();
    }

    private void initFloatingWindow() {
        mWindowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        // A bare Window whose decor view is what showControls adds to and hideControls removes
        // from the window manager.
        final Window win = PolicyManager.makeNewWindow(getContext());
        win.setWindowManager(mWindowManager, null, null);
        win.requestFeature(Window.FEATURE_NO_TITLE);
        mDecor = win.getDecorView();
        win.setContentView(mControllerRootView);
        win.setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected void initFloatingWindowLayout() {
        mDecorLayoutParams = new WindowManager.LayoutParams();
        final WindowManager.LayoutParams p = mDecorLayoutParams;
        p.gravity = Gravity.TOP;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.x = 0;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it.
        p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        p.token = null;
        p.windowAnimations = 0;
    }

    /**
     * Consumes every key-up, so none reach the superclass.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled = true;
        // Held keys produce repeats, and these are consumed without action, so holding a key does
        // not chain skips.
        if (event.getRepeatCount() == 0) {
            if (mAllowSeeking) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // For example, at 42000 ms this seeks to 52000. A target past the duration
                        // ends playback inside seekTo instead.
                        seekTo(getCurrentPosition() + SKIP_FORWARD_DURATION_MS);
                        if (!mFFHintShown) {
                            showHint(R.string.skip_forward_full_hint);
                            mFFHintShown = true;
                        } else {
                            showHint(R.string.skip_forward_repeated_hint);
                        }
                        return handled;
    
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        seekTo(getCurrentPosition() - SKIP_BACK_DURATION_MS);
                        if (!mRWHintShown) {
                            showHint(R.string.skip_back_full_hint);
                            mRWHintShown = true;
                        } else {
                            showHint(R.string.skip_back_repeated_hint);
                        }
                        return handled;
    
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (isPlaying()) {
                            pause();
                            mPauseIcon.setVisibility(View.VISIBLE);
                        } else {
                            start();
                            mPauseIcon.setVisibility(View.GONE);
                        }
                        showControls();
                        return handled;
    
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        showControls();
                        return handled;
    
                    default:
                        break;
                }
            }

            // the following keys are handled whether or not seeking is allowed
            switch (keyCode) {
                // Back and escape are handled even when seeking is disabled. With seeking
                // disabled, the seek and play keys also fall through to the superclass below.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_ESCAPE:
                    // Keep track of back presses. If the user presses back twice within an interval,
                    // quit the video. Otherwise show a message that the next press of the back button
                    // will quit the video.
                    final long curTimeMs = System.currentTimeMillis();
                    // Example: a press at 100000 followed by one at 103000 gives 105000 < 103000,
                    // which is false, so playback quits. A second press at 106000 instead shows
                    // the hint again and restarts the window.
                    if ((mLastBackPress + BACK_THRESHOLD_MS) < curTimeMs) {
                        showHint(R.string.press_back_again);
                        mLastBackPress = curTimeMs;
                    } else {
                        // The position is read before cleanUp stops playback.
                        mLastSyncPos = getCurrentPosition();
                        cleanUp();
                        mListener.onBackPressed();
                    }
                    break;

                default:
                    handled = super.onKeyDown(keyCode, event);
                    break;
            }
        }

        return handled;
    }

    /**
     * Restarts the hide timer so the hint stays for five seconds after the latest press, and also
     * shows or extends the panel.
     */
    private void showHint(int messageId) {
        mHandler.removeCallbacks(mHideHintRunnable);
        mHandler.postDelayed(mHideHintRunnable, OVERLAY_DURATION_MS);
        mHint.setVisibility(View.VISIBLE);
        mHint.setText(messageId);
        showControls();
    }

    /**
     * Reposting the hide runnable moves the five-second timeout to now. Removing the update
     * runnable before posting it keeps only one refresh loop running.
     */
    public void showControls() {
        mHandler.removeCallbacks(mHideControlsRunnable);
        mHandler.postDelayed(mHideControlsRunnable, OVERLAY_DURATION_MS);

        // Ensure we're not already running, then start
        mHandler.removeCallbacks(mUpdateRunnable);
        mHandler.postDelayed(mUpdateRunnable, UPDATE_PERIOD_MS);

        updatePosition();
        // The decor is added only when not already shown, so it is never added to the window
        // manager twice.
        if (!mControlsShown) {
            mControlsShown = true;
            mWindowManager.addView(mDecor, mDecorLayoutParams);
        }
    }

    /**
     * Leaves posted callbacks in place; the update loop stops by itself because it checks
     * mControlsShown.
     */
    public void hideControls() {
        if (mControlsShown) {
            mWindowManager.removeView(mDecor);
            mControlsShown = false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
        super.setOnCompletionListener(listener);
    }

    /**
     * Does nothing when seeking is disabled, including calls from outside key handling.
     */
    @Override
    public void seekTo(int newSeekPos) {
        if (mAllowSeeking) {
            final int duration = getDuration();
            // getDuration is non-positive while the length is unknown, and then the seek goes
            // straight through. Example: with duration 60000, a target of 65000 triggers
            // completion with a null player instead of seeking.
            if ((duration > 0) && (newSeekPos > duration)) {
                mLastSyncPos = getDuration();
                mOnCompletionListener.onCompletion(null);
            } else {
                super.seekTo(newSeekPos);
                // The sync baseline is reset after the seek, so a backward skip is not taken for a
                // stall.
                if (isPlaying()) {
                    scheduleSyncCheck();
                }
            }
        }
    }

    // Updates the layout with current position
    private void updatePosition() {
        final int posMs = getCurrentPosition();
        final int durationMs = getDuration();
        mProgressBar.setMax(durationMs);
        mProgressBar.setProgress(posMs);
        mTime.setText(getDisplayFriendlyTime(posMs));
        mLength.setText(getDisplayFriendlyTime(durationMs));
    }

    /**
     * Example: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, formatted by the
     * duration_min_sec string.
     */
    private String getDisplayFriendlyTime(int durationMs) {
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs);
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(durationMs) % (TimeUnit.MINUTES.toSeconds(1));
        return getResources().getString(R.string.duration_min_sec, minutes, seconds);
    }

    @Override
    public void pause() {
        // Cancels the sync check so that time spent paused is not seen as stalled playback.
        mHandler.removeCallbacks(mSyncCheck);
        super.pause();
    }

    @Override
    public void start() {
        // The baseline is recorded before playback resumes.
        scheduleSyncCheck();
        super.start();
    }

    /**
     * Every call replaces any pending check, so at most one is queued, measured from the current
     * position.
     */
    private void scheduleSyncCheck() {
        mLastSyncPos = getCurrentPosition();
        mHandler.removeCallbacks(mSyncCheck);
        mHandler.postDelayed(mSyncCheck, SYNC_CHECK_INTERVAL_MS);
    }

    public void cleanUp() {
        hideControls();
        // Removes every pending runnable, sync check included, so no listener call follows the
        // stop.
        mHandler.removeCallbacksAndMessages(null);
        stopPlayback();
    }

    /**
     * Posted five seconds after the most recent showControls.
     */
    private final Runnable mHideControlsRunnable = new Runnable() {
        public void run() {
            if (mControlsShown) {
                mWindowManager.removeView(mDecor);
                mControlsShown = false;
            }
        }
    };

    private final Runnable mHideHintRunnable = new Runnable() {
        public void run() {
            mHint.setVisibility(View.GONE);
        }
    };

    /**
     * Reposts itself only while the panel is shown, which ends the loop once the panel is hidden.
     */
    private final Runnable mUpdateRunnable = new Runnable() {
        public void run() {
            if (mControlsShown) {
                updatePosition();
                mHandler.postDelayed(this, UPDATE_PERIOD_MS);
            }
        }
    };

    private int mLastSyncPos = 0;
    /**
     * Example: with a baseline of 20000, the expected position is 35000 and the minimum is 25000.
     * A reading of 24000 reports an error and stops checking; a reading of 30000 reschedules from
     * 30000. Any throwable, including one from the listener, is reported as fatal.
     */
    private Runnable mSyncCheck = new Runnable() {
        @Override
        public void run() {
            try {
                final int expectedPos = mLastSyncPos + SYNC_CHECK_INTERVAL_MS;
                final int minPos = expectedPos - PLAYING_THRESHOLD_MS;
                mLastSyncPos = getCurrentPosition();
                if (mLastSyncPos < minPos) {
                    Log.w(TAG, "Playback is out of sync. Show playback error.");
                    mListener.onPlaybackError();
                } else {
                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "Playback is in sync");
                    }
                    scheduleSyncCheck();
                }
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
                mListener.onFatalError();
            }
        }
    };

    public void setSkippableVideoListener(SkippableVideoListener listener) {
        mListener = listener;
    }

    /**
     * False blocks the skip, play/pause and up/down keys as well as seekTo, while back keeps
     * working.
     */
    public void setAllowSeeking(boolean allowSeeking) {
        mAllowSeeking = allowSeeking;
    }
}
