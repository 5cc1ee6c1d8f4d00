/*
 * Serves fonts, images and sounds from fixed paths under /sdcard, joining each name to that root;
 * the AssetManager passed in is not stored.
 */
package com.amazon.evrotra.loader;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;

import com.amazon.evrotra.resource.AOSPImageLoader;
import com.amazon.evrotra.resource.ResourceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SDCardResourceProvider implements ResourceCache.ResourceProvider
{
	public SDCardResourceProvider(AssetManager assetManager)
	{
	}

	@Override
	public Typeface openFontResource(String name, String path) throws IOException
	{
		// Fonts are found by path, images and sounds by name; for name ui/a.png the file is
		// /sdcard/ui/a.png.
		return Typeface.createFromFile(SDCardResourceProvider.SDCARD_PATH + File.separator + path);
	}

	@Override
	public Drawable openImageResource(String name, AOSPImageLoader loader) throws IOException
	{
		String sdPath = SDCardResourceProvider.SDCARD_PATH + File.separator + name;
		File f = new File(sdPath);

		FileInputStream ins = new FileInputStream(f);
		try
		{
			ResourceCache.couldImageContainAlpha(name);
			return loader.load(ins);
		}
		finally
		{
			// A failing close is ignored so it cannot replace the decoder's result or exception.
			try
			{
				ins.close();
			}
			catch (IOException eat) { }
		}
	}

	@Override
	public int openSoundResource(String name, SoundPool soundPool) throws IOException
	{
		int soundId = soundPool.load(SDCardResourceProvider.SDCARD_PATH + File.separator + name, 1);
		// SoundPool returns 0 when it cannot load the file.
		if (soundId == 0)
		{
			throw new IOException("Unable to load sound " + name);
		}
		return soundId;
	}

	private static final String SDCARD_PATH = "/sdcard";
}
