/*
 * Loads raw sound resources into a SoundPool and hands back playable sample ids. The constructor
 * creates a two-stream pool and preloads the given ids on a long-lived executor. loadSoundResource
 * records each new load as a negated sample id, and the load-complete listener makes it positive
 * once loading succeeds. Callers get a negative id until then and retry. cleanup unloads the
 * samples and releases the pool, after which mSoundPool is null.
 */
package com.amazon.tv.audio;

import android.content.Context;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.tv.concurrent.AsyncTaskManager;
import com.amazon.tv.concurrent.TaskType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundPoolSystemPlayer {
    public final Context mContext;
    /**
     * Declared volatile so the sound thread sees the null that cleanup stores; the null check in
     * handleMessage relies on this.
     */
    public volatile ISoundPool mSoundPool = null;
    // Maps resource ids to sample ids; a negative sample id marks a load that has not completed yet.
    public final ConcurrentHashMap<Integer, Integer> mSoundsLoaded;

    class PreloadSoundsTask extends AsyncTask {
        private final int[] sounds;

        PreloadSoundsTask(int[] sounds) {
            this.sounds = sounds;
        }

        protected Object doInBackground(Object[] params) {
            // Skips all loading if cleanup has already run before this task started.
            synchronized (SoundPoolSystemPlayer.this) {
                if (SoundPoolSystemPlayer.this.mSoundPool != null) {
                    for (int soundId : sounds) {
                        SoundPoolSystemPlayer.this.loadSoundResource(soundId);
                    }
                }
            }
            return null;
        }
    }

    class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
        SoundLoadCompleteListener() {
        }

        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // A nonzero status means the load failed. The entry then stays negative, so plays keep
            // being retried until the attempt limit.
            if (status != 0) {
                return;
            }
            // Waiting for the player lock lets loadSoundResource store the pending entry first.
            synchronized (SoundPoolSystemPlayer.this) {
            for (Map.Entry<Integer, Integer> entry : SoundPoolSystemPlayer.this.mSoundsLoaded.entrySet()) {
                // Matches the pending entry stored as -sampleId; for example, sample 3 is stored
                // as -3 and becomes 3 here.
                if (((Integer) entry.getValue()).intValue() == (-sampleId)) {
                    entry.setValue(Integer.valueOf(sampleId));
                }
            }
            }
        }
    }

    public SoundPoolSystemPlayer(Context context, int[] sounds) {
        this.mContext = context;
        this.mSoundsLoaded = new ConcurrentHashMap<>();
        this.mSoundPool = new SoundPoolDelegate(2, 4, 0);
        ((SoundPoolDelegate) this.mSoundPool).mSoundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener());
        new PreloadSoundsTask(sounds).executeOnExecutor(AsyncTaskManager.getExecutor(TaskType.LONG_LIVED));
    }

    public synchronized void cleanup() {
        if (this.mSoundPool != null) {
            for (Integer sampleId : this.mSoundsLoaded.values()) {
                ((SoundPoolDelegate) this.mSoundPool).mSoundPool.unload(sampleId.intValue());
            }
            this.mSoundsLoaded.clear();
            ((SoundPoolDelegate) this.mSoundPool).mSoundPool.release();
            this.mSoundPool = null;
        }
    }

    /**
     * Returns a known entry as stored: positive once loaded, negative while the load is still
     * pending.
     */
    public final synchronized int loadSoundResource(int resId) {
        Integer sampleId = (Integer) this.mSoundsLoaded.get(Integer.valueOf(resId));
        if (sampleId != null) {
            return sampleId.intValue();
        }
        try {
            sampleId = Integer.valueOf(((SoundPoolDelegate) this.mSoundPool).mSoundPool.load(this.mContext, resId, 1));
            this.mSoundsLoaded.put(Integer.valueOf(resId), Integer.valueOf(-sampleId.intValue()));
        } catch (Exception e) {
            Log.e("SoundPoolSystemPlayer", "Unable to load sound: ", e);
            sampleId = Integer.valueOf(-2147483648);
        }
        // A fresh load returns the negated id, so the first request for a resource always sees a
        // pending id. On an error, negating Integer.MIN_VALUE gives Integer.MIN_VALUE back, so the
        // result stays negative.
        return -sampleId.intValue();
    }
}
