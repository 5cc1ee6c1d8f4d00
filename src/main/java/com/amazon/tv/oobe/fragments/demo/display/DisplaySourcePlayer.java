/*
 * Owns the single active DisplaySourceHandler and switches between a VideoView path for file
 * sources and a TvView path for TIF sources. showDisplaySource rejects null sources and empty
 * input ids. It skips reloading an equal source unless forced or stopped, tears down a handler of
 * a different type, then builds and initializes a new handler and requests music-stream audio
 * focus. The fragment calls the handlers' pause, resume and teardown from its lifecycle. mStopped
 * is set by the fragment on stop and cleared after each successful show; while it is set, the next
 * show must re-initialize.
 */
package com.amazon.tv.oobe.fragments.demo.display;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.tv.TvView;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

import org.apache.commons.lang.NotImplementedException;

public class DisplaySourcePlayer {

    public final TvView mTvView;
    public final VideoView mVideoView;
    public final TvView.TvInputCallback mTvInputCallback;
    public final AudioManager mAudioManager;
    public final DisplaySourceProvider mDisplaySourceProvider;

    /**
     * Null until the first show and after a null source is shown. It stays set through teardown on
     * stop.
     */
    public DisplaySourceHandler mActive;
    public boolean mStopped = false;

    /**
     * The same instance is passed to requestAudioFocus and abandonAudioFocus; focus changes
     * trigger no action.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };

    public DisplaySourcePlayer(TvView tvView,
            TvView.TvInputCallback tvInputCallback,
            VideoView demoVideoView,
            AudioManager audioManager,
            DisplaySourceProvider displaySourceProvider) {
        mTvView = tvView;
        mTvInputCallback = tvInputCallback;
        mVideoView = demoVideoView;
        mAudioManager = audioManager;
        mDisplaySourceProvider = displaySourceProvider;
    }

    public DisplaySource getActive() {
        return mActive != null ? mActive.getDisplaySource() : null;
    }

    /**
     * Returns true when the given source is active afterwards, whether it was kept or newly
     * initialized. A null source tears down and clears the active handler, then returns false.
     */
    public boolean showDisplaySource(DisplaySource displaySource, boolean enforceDifferent) {
        Log.i("DisplaySourcePlayer", "showDisplaySource() " + displaySource);

        if (displaySource == null) {
            Log.i("DisplaySourcePlayer", "Ignoring null DisplaySource");

            if (mActive != null) {
                mActive.teardown();
                mActive = null;
            }

            return false;
        }

        if (displaySource instanceof TIFDisplaySource) {
            String inputId = (String) ((TIFDisplaySource) displaySource).getDisplayParams().first;
            // An empty input id returns false but leaves the current handler playing.
            if (inputId.isEmpty()) {
                Log.e("DisplaySourcePlayer", "Ignoring empty input id, inputId=" + inputId);
                return false;
            }
        }

        // Skip showing the new displaySource if it is the same, without first closing the current.
        if (mActive != null) {
            if (!enforceDifferent
                    && !mStopped
                    && mActive.getDisplaySource().equals(displaySource)) {
                Log.i("DisplaySourcePlayer", "Same DisplaySource, ignoring.");
                return true;
            }

            // A handler of the same type is not torn down. The new handler's initialize points the
            // same view at the new source.
            if (!mActive.getDisplaySource().getClass().equals(displaySource.getClass())) {
                // Teardown anything that doesn't match the new type.
                mActive.teardown();
            }
        }

        if (displaySource instanceof FileDisplaySource) {
            // mActive is replaced before initialize. A previous handler of the same type is
            // dropped without teardown.
            mActive = new FileDisplaySourceHandler((FileDisplaySource) displaySource);
        } else if (displaySource instanceof TIFDisplaySource) {
            mActive = new TIFDisplaySourceHandler((TIFDisplaySource) displaySource);
        } else {
            throw new NotImplementedException("DisplaySource not implemented. " + displaySource);
        }

        mActive.initialize();

        // Acquire audio focus
        mAudioManager.requestAudioFocus(mAudioFocusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        mStopped = false;
        return true;
    }

    public abstract class DisplaySourceHandler {

        public abstract DisplaySource getDisplaySource();

        public abstract void initialize();

        public abstract void onPause();

        public abstract void onResume();

        public abstract void teardown();

    }

    public class FileDisplaySourceHandler extends DisplaySourceHandler {

        public final FileDisplaySource mFileDisplaySource;

        /**
         * Playback position in milliseconds, captured on pause and restored on resume.
         */
        public int mSavedPosition = 0;

        public FileDisplaySourceHandler(FileDisplaySource fileDisplaySource) {
            this.mFileDisplaySource = fileDisplaySource;
        }

        public DisplaySource getDisplaySource() {
            return mFileDisplaySource;
        }

        /**
         * Playback begins only once the media is prepared, and it then loops.
         */
        public void initialize() {
            File file = mFileDisplaySource.mFile;
            mVideoView.setVideoPath(file.getPath());
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.start();
                }
            });
            mVideoView.setVisibility(View.VISIBLE);
        }

        public void onPause() {
            mSavedPosition = mVideoView.getCurrentPosition();
        }

        public void onResume() {
            mVideoView.seekTo(mSavedPosition);
            mVideoView.start();
        }

        /**
         * Rewinds and hides the view so a later show starts from the beginning, and releases audio
         * focus.
         */
        public void teardown() {
            mVideoView.stopPlayback();
            mVideoView.seekTo(0);
            mVideoView.setVisibility(View.GONE);
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    public class TIFDisplaySourceHandler extends DisplaySourceHandler {

        public final TIFDisplaySource mTIFDisplaySource;

        public TIFDisplaySourceHandler(TIFDisplaySource tifDisplaySource) {
            this.mTIFDisplaySource = tifDisplaySource;
        }

        public DisplaySource getDisplaySource() {
            return mTIFDisplaySource;
        }

        /**
         * The callback is set before tuning so connection and video events for this input reach
         * the fragment.
         */
        public void initialize() {
            Pair tifDetails = mTIFDisplaySource.getDisplayParams();
            mTvView.setCallback(mTvInputCallback);
            mTvView.tune((String) tifDetails.first, (Uri) tifDetails.second);
            mTvView.setStreamVolume(1.0f);
            mTvView.setVisibility(View.VISIBLE);
        }

        /**
         * Pausing mutes the session rather than stopping it, so the tuned input keeps running.
         */
        public void onPause() {
            mTvView.setStreamVolume(0);
        }

        public void onResume() {
            mTvView.setStreamVolume(1.0f);
        }

        /**
         * reset() releases the tuned session. A later show must tune again through initialize.
         */
        public void teardown() {
            mTvView.setVisibility(View.GONE);
            mTvView.reset();
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

}
