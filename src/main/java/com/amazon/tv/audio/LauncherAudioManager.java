/*
 * Plays short UI sound effects on a dedicated "sound" thread. The constructor builds a
 * SoundPoolSystemPlayer that preloads the three navigation sounds, starts the thread and binds a
 * SoundEffectHandler to its looper. Each play call checks the system sound-effects setting and
 * queues a message carrying the resource id and a volume in thousandths. The handler retries
 * samples that are still loading every 100 ms, up to six attempts. A -1 message releases the
 * player and stops the thread, so it must be the last message sent.
 */
package com.amazon.tv.audio;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.lang.ref.WeakReference;

public class LauncherAudioManager {
    public final Context mContext;
    public final HandlerThread mHandlerThread = new HandlerThread("sound");
    public final Handler mHandler;
    public final SoundPoolSystemPlayer mSoundPoolSystemPlayer;

    /**
     * Holds the context and the player weakly, so queued or delayed messages do not keep them
     * alive; a cleared player reference ends handling with a log line.
     */
    public static class SoundEffectHandler extends Handler {
        public static final String TAG = SoundEffectHandler.class.getSimpleName();
        public final WeakReference<Context> mContext;
        public final WeakReference<SoundPoolSystemPlayer> mSoundPoolSystemPlayer;

        public SoundEffectHandler(Context context, SoundPoolSystemPlayer soundPoolSystemPlayer, Looper looper) {
            super(looper);
            this.mContext = new WeakReference<>(context);
            this.mSoundPoolSystemPlayer = new WeakReference<>(soundPoolSystemPlayer);
        }

        public void handleMessage(Message msg) {
            // msg.what counts play attempts; -1 requests cleanup
            if (msg.what >= 1) {
                int soundRef = msg.arg1;
                int volume = msg.arg2;
                SoundPoolSystemPlayer soundPlayer = (SoundPoolSystemPlayer) this.mSoundPoolSystemPlayer.get();
                if (soundPlayer == null) {
                    Log.i(TAG, "SoundPoolSystemPlayer was null");
                } else {
                    // test is true when no retry is wanted: either a successful play or a released
                    // pool (mSoundPool null after cleanup), which drops the request silently.
                    boolean test;
                    if (soundPlayer.mSoundPool != null) {
                        int sampleId = soundPlayer.loadSoundResource(soundRef);
                        // A negative id means the sample is still loading or failed to load, so
                        // the play is retried.
                        if (sampleId >= 0) {
                            // volume arrives in thousandths
                            float volumeLevel = volume / 1000.0F;
                            // SoundPool.play returns 0 on failure. Both channels get the same
                            // volume, with priority 255, no looping and normal rate.
                            test = ((SoundPoolDelegate) soundPlayer.mSoundPool).mSoundPool.play(sampleId, volumeLevel, volumeLevel, 255, 0, 1.0F) != 0;
                            if (!test) {
                                Log.e("SoundPoolSystemPlayer", "Failed to play sound with id " + soundPlayer.mContext.getResources().getResourceName(soundRef));
                            }
                        } else {
                            test = false;
                        }
                    } else {
                        test = true;
                    }
                    if (!test) {
                        // The first message has what 1. A failure at what 6 makes attempts 7,
                        // which stops, so at most six plays are tried across five 100 ms delays.
                        int attempts = msg.what + 1;
                        String tag;
                        StringBuilder builder;
                        if (attempts > 6) {
                            tag = TAG;
                            builder = new StringBuilder().append("Reached max play attempts in runnable attempting to play file: ");
                            Context context = (Context) this.mContext.get();
                            Log.e(tag, builder.append(context != null ? context.getResources().getResourceName(soundRef) : null).toString());
                            return;
                        }
                        // A copy is needed because the Looper recycles msg once handleMessage
                        // returns; the copy keeps arg1 and arg2.
                        Message newMsg = Message.obtain(msg);
                        newMsg.what = attempts;
                        sendMessageDelayed(newMsg, 100);
                    }
                }
            } else if (msg.what == -1) {
                SoundPoolSystemPlayer soundPlayer = (SoundPoolSystemPlayer) this.mSoundPoolSystemPlayer.get();
                if (soundPlayer == null) {
                    Log.w(TAG, "SoundPoolSystemPlayer was not cleaned up, may have leaked resources");
                    return;
                }
                // Runs on this thread after every play message queued before the -1. Quitting the
                // looper then drops any retries still pending.
                soundPlayer.cleanup();
                Looper looper = getLooper();
                if (looper != null) {
                    looper.quit();
                }
            } else {
                Log.wtf(TAG, "Received invalid msg type in SoundEffectHandler");
            }
        }
    }

    public LauncherAudioManager(Context context) {
        this.mContext = context;
        this.mSoundPoolSystemPlayer = new SoundPoolSystemPlayer(this.mContext, new int[]{SoundIdUtils.getNavSelectSoundId(), SoundIdUtils.getBackNavSoundId(), SoundIdUtils.getSystemErrorId()});
        this.mHandlerThread.start();
        this.mHandler = new SoundEffectHandler(this.mContext, this.mSoundPoolSystemPlayer, this.mHandlerThread.getLooper());
    }

    /**
     * Releases the sound pool and stops the sound thread (message -1 to the handler). No sound
     * plays afterwards.
     */
    public void cleanupAudioContext() {
        this.mHandler.sendEmptyMessage(-1);
    }

    public void playNavSelectSound() {
        playNavigationSoundEffect(SoundIdUtils.getNavSelectSoundId());
    }

    public void playBackNavigationSound() {
        playNavigationSoundEffect(SoundIdUtils.getBackNavSoundId());
    }

    public void playErrorSound() {
        playNavigationSoundEffect(SoundIdUtils.getSystemErrorId());
    }

    /**
     * The success sound is not in the preload list, so its first request starts the load and is
     * retried until loading completes.
     */
    public void playSuccessSound() {
        playNavigationSoundEffect(SoundIdUtils.SYSTEM_SUCCESS);
    }

    public final void playNavigationSoundEffect(int soundId) {
        // The setting defaults to 1 when absent, so sounds play unless it is set to some other
        // value.
        boolean isEnabled = Settings.System.getInt(this.mContext.getContentResolver(), "sound_effects_enabled", 1) == 1;
        if (isEnabled) {
            // Clamped to the range 0 to 1000. The constant 50 stays 50, which the handler turns
            // into a volume of 0.05.
            int volumeLevel = Math.max(0, Math.min(1000, 50));
            // what 1 marks the first attempt; arg1 carries the resource id and arg2 the volume.
            Message msg = this.mHandler.obtainMessage(1, soundId, volumeLevel);
            this.mHandler.sendMessage(msg);
        }
    }
}
