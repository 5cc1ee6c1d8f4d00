package com.amazon.evrotra.audio;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * A collection of Audio specific state. Gives access to a shared SoundPool.
 */
public class AudioCoordinator
{
	/**
	 * Shared between the various audio sources.
	 */
	public SoundPool mPool;

	public SoundPool getSoundPool()
	{
		// Created on first request, with at most 16 streams on the notification stream and
		// sample-rate quality 0.
		if (mPool == null)
		{
			mPool = new SoundPool(16, AudioManager.STREAM_NOTIFICATION, 0);
		}

		return mPool;
	}

	public static AudioCoordinator sInstance = new AudioCoordinator();
}
