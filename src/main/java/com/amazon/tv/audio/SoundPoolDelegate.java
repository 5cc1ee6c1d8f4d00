/*
 * Wraps a SoundPool behind ISoundPool; callers reach the pool through the public mSoundPool field.
 */
package com.amazon.tv.audio;

import android.media.SoundPool;

public class SoundPoolDelegate implements ISoundPool {
    public SoundPool mSoundPool;

    public SoundPoolDelegate(int maxStreams, int streamType, int srcQuality) {
        this.mSoundPool = new SoundPool(maxStreams, streamType, srcQuality);
    }
}
