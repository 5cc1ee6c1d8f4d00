/*
 * Plays a list of raw sound resources one after another, optionally looping, driven by messages on
 * a Handler. Callers append resource ids with addSoundResource and then call start, which posts a
 * play message after a delay and, for a positive timeout, a stop message. Message 0 loads and
 * plays the resource at mCurrentIndex. The player's completion callback posts message 1, which
 * advances the index or, at the end, rewinds and reposts 0 after mRepeatDelay when that is
 * non-negative. Message 2, or a direct call to stop, halts playback and drops all pending
 * messages.
 */
package com.amazon.tv.oobe.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Class responsible for playing audio sequences.
 */
public class AudioFeedbackManager implements Handler.Callback, MediaPlayer.OnCompletionListener {
    public final MediaPlayer mPlayer;
    public final Context mContext;
    public final Handler mHandler;
    /**
     * Ordered resource ids; stop leaves the list in place, so the same sequence can be started
     * again.
     */
    public ArrayList<Integer> mCurrentSequence;
    public int mCurrentIndex;
    /**
     * Milliseconds between loops; the initial -1 disables repeating, and 0 repeats immediately.
     */
    public int mRepeatDelay;

    public AudioFeedbackManager(Context context, MediaPlayer mediaPlayer) {
        mContext = context;
        mPlayer = mediaPlayer;
        // Handler(Callback) binds to the Looper of the constructing thread, so every message is
        // handled there.
        mHandler = new Handler(this);
        mPlayer.setOnCompletionListener(this);
        mCurrentSequence = new ArrayList<>();
        mRepeatDelay = -1;
    }

    public void addSoundResource(int resourceId) {
        mCurrentSequence.add(resourceId);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (mPlayer == null) {
            return true;
        }
        switch (message.what) {
            case 0: /* start sound */
                mPlayer.reset();

                // An out-of-range index, such as any index with an empty sequence, leaves the
                // player reset and plays nothing; no completion callback follows, so the sequence
                // ends here.
                if (mCurrentIndex < 0 || mCurrentIndex >= mCurrentSequence.size()) {
                    break;
                }

                int resourceId = mCurrentSequence.get(mCurrentIndex);
                mPlayer.reset();
                AssetFileDescriptor assetFileDescriptor = mContext.getResources().openRawResourceFd(resourceId);
                // An IOException is swallowed; that sound never plays and, with no completion
                // callback, the sequence does not advance.
                try {
                    mPlayer.setDataSource(
                            assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(),
                            assetFileDescriptor.getLength()
                    );
                    assetFileDescriptor.close();
                    mPlayer.prepare();
                    mPlayer.start();
                } catch (IOException e) {
                } finally {
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException e) {
                    }
                }
                break;
            case 1: /* sound complete*/
                boolean moreLeft;
                // With three sounds, completions at index 0 and 1 advance to 1 and 2, and the
                // completion at index 2 ends the pass.
                if (mCurrentIndex >= mCurrentSequence.size() - 1) {
                    moreLeft = false;
                } else {
                    ++mCurrentIndex;
                    moreLeft = true;
                }
                if (moreLeft) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    if (mRepeatDelay >= 0) {
                        // Delay, then repeat.
                        mCurrentIndex = 0;
                        mHandler.sendEmptyMessageDelayed(0, mRepeatDelay);
                    }
                }
                break;
            case 2: /* stop sequence */
                stop();
                break;
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        mHandler.sendEmptyMessage(1);
    }

    /**
     * delay and timeout are in milliseconds, and a delay above the timeout throws. A timeout of 0
     * or less posts no stop message, so playback goes on until stop is called or a pass ends with
     * repeating disabled.
     */
    public void start(int delay, long timeout) {
        if (delay > timeout) {
            throw new IllegalArgumentException("Delay cannot be greater than timeout");
        }
        mCurrentIndex = 0;
        mHandler.sendEmptyMessageDelayed(0, (long)delay);
        if (timeout > 0L) {
            mHandler.sendEmptyMessageDelayed(2, timeout);
        }

    }

    public void stop() {
        mPlayer.stop();
        mCurrentIndex = 0;
        // Removing every pending message cancels a queued play, a scheduled repeat and the timeout
        // stop alike.
        mHandler.removeCallbacksAndMessages(null);
    }
}
