package com.amazon.tv.oobe.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.OOBEActivity;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.view.SkippableVideoView;

/**
 * Plays the welcome video. Completion, skip, a missing video or giving up on errors finishes the
 * page.
 */
@SuppressLint("ValidFragment")
public class WelcomeVideoPage extends Page implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        PlaybackErrorPage.PlaybackErrorActionListener,
        SkippableVideoView.SkippableVideoListener {
    private static final int PLAY_ATTEMPTS = 1;

    /**
     * These are static, so the fail count and done flag outlive this instance. Both skip decisions
     * read them.
     */
    private static int sNumFails = 0;
    private static boolean sPlaybackDone = false;
    private SkippableVideoView mVideo;
    private int mLastPosition = 0;
    private boolean mAnimatingIn = false;
    private final Handler mHandler = new Handler();

    public WelcomeVideoPage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome_video, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mVideo = (SkippableVideoView) findView(R.id.welcome_video_video);
        mVideo.setOnErrorListener(this);
        mVideo.setOnCompletionListener(this);
        mVideo.setSkippableVideoListener(this);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            if (mVideo != null) {
                final Uri welcomeVideoUri = ((OOBEActivity) getActivity())
                        .getWelcomeVideoHelper().getVideoUri();
                if (welcomeVideoUri == null) {
                    Log.e(TAG, "Unable to locate a video to play");
                    // With no video to play, the page finishes instead of waiting.
                    finish();
                } else {
                    Log.i(TAG,
                            "Playing video from Uri "
                                    + welcomeVideoUri.toString());
                    mVideo.setVideoURI(welcomeVideoUri);
                    mVideo.setAllowSeeking(((OOBEActivity) getActivity())
                            .getWelcomeVideoHelper().isVideoSeekable());
                    // Resumes from the position saved in onPause or onError.
                    if (mLastPosition > 0) {
                        mVideo.seekTo(mLastPosition);
                    }

                    // During an entry animation, starting is left to the animation's end listener.
                    // The flag is cleared so that later resumes start directly.
                    if (!mAnimatingIn) {
                        mVideo.start();
                    }
                    mAnimatingIn = false;
                    mVideo.requestFocus();
                }
            } else {
                Log.e(TAG, "Video view not found!");
                finish();
            }
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
            finish();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            if (mVideo != null) {
                mVideo.pause();
                // The position is saved for the next onResume.
                mLastPosition = mVideo.getCurrentPosition();
            } else {
                Log.e(TAG, "Video view not found!");
                finish();
            }
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
            finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mVideo.cleanUp();
    }

    private void showPlaybackError() {

        mVideo.cleanUp();

        sNumFails++;
        // With PLAY_ATTEMPTS at 1, the first failure raises sNumFails to 1 and the page finishes.
        if (sNumFails >= PLAY_ATTEMPTS) {
            Log.i(TAG, "showPlaybackError: giving up");
            finish();
        } else {
            Log.i(TAG, "showPlaybackError: displaying error");
            mNavigationManager.slideInExtraPage(new PlaybackErrorPage(
                    mNavigationManager, this), "playbackError");
        }
    }

    @Override
    public void onNetworkErrorRetry() {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "onNetworkErrorRetry");
        }
    }

    @Override
    public boolean skipWhenRewinding() {
        // Back navigation skips the page once the video played to the end or failures reached
        // PLAY_ATTEMPTS.
        return sPlaybackDone || sNumFails >= PLAY_ATTEMPTS;
    }

    /**
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            if (isFinishing()) {
                return;
            }
            // Only the flag is guarded here. cancelMinTime and finish still run if the check
            // throws, but not when already finishing.
            sPlaybackDone = true;
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
        mNavigationManager.cancelMinTime();
        finish();
    }

    /**
     * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer,
     *      int, int)
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what,
            final int extra) {
        try {
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "onError: what=" + what + " extra=" + extra
                        + " sNumFails=" + sNumFails);
            }
            if (!isFinishing()) {
                // Keeps the larger of the saved and current positions.
                mLastPosition = Math.max(mLastPosition,
                        mVideo.getCurrentPosition());

                // release our resources so nothing else uses the media player
                // service to decode

                mVideo.cleanUp();

                // Network state is captured at error time and read later by the posted runnable.
                final boolean hasNetwork = isAnyNetworkConnected();

                // The error UI is shown after onError returns, not inside the MediaPlayer
                // callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing()) {
                                if (hasNetwork) {
                                    showPlaybackError();
                                } else {
                                    mNavigationManager
                                            .showNetworkError(WelcomeVideoPage.this);
                                }
                            }
                        } catch (Throwable t) {
                            UnhandledException.onException(TAG, t);
                            finish();
                        }
                    }
                });
            }
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
            finish();
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onPlaybackRetryClicked() {
        // A retry restarts from the beginning.
        mLastPosition = 0;
    }

    @Override
    public void onPlaybackSkipClicked() {
        if (Log.isLoggable(TAG, Log.INFO)) {
            Log.i(TAG, "User requested to skip Welcome video");
        }
        finish();
    }

    @Override
    public void finish() {
        try {
            // The metric is recorded only on the first finish and only when the video did not
            // reach its end.
            if (!isFinishing() && !sPlaybackDone) {
                MetricEvent clickEvent = mMetricsFactory.createMetricEvent(
                        "BuellerOOBE", TAG);
                clickEvent.addCounter("PlaybackIncomplete", 1);
                mMetricsFactory.record(clickEvent);
            }
            // cleanUp is also called from onDetach and on errors, so it can run more than once per
            // instance.
            mVideo.cleanUp();
        } catch (Throwable t) {
            UnhandledException.onException(TAG, t);
        }
        // Runs even when the metric or the cleanup throws.
        super.finish();
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // The flag is set before loading, so onResume leaves starting to the listener.
        mAnimatingIn = true;
        Animator anim = AnimatorInflater
                .loadAnimator(getActivity(), nextAnim);
        if (anim != null) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mVideo.start();
                }
            });
        }
        return anim;
    }

    @Override
    public boolean skippingForward(OOBEMultipageActivity activity) {
        return isPlaybackDone();
    }

    public static boolean isPlaybackDone() {
        // Forward skipping needs playback done or more than PLAY_ATTEMPTS failures.
        return sPlaybackDone || sNumFails > PLAY_ATTEMPTS;
    }

    @Override
    public void onStop() {
        super.onStop();
        mVideo.hideControls();
    }

    @Override
    public void onPlaybackError() {
        showPlaybackError();
    }

    @Override
    public void onFatalError() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back rewinds the page flow instead of using the default handling.
        mNavigationManager.rewind();
    }
}
