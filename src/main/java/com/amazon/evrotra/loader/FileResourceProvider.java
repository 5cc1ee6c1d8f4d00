/*
 * Serves a scene's fonts, images and sounds from files next to the scene file, resolving each name
 * against the scene file's parent directory.
 */
package com.amazon.evrotra.loader;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;

import com.amazon.evrotra.resource.AOSPImageLoader;
import com.amazon.evrotra.resource.ResourceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * This implementation of resource provider loads directly from the local
 * filesystem instead of from APK assets
 */
public class FileResourceProvider implements ResourceCache.ResourceProvider
{
	public FileResourceProvider(Context context, File sceneFile)
	{
		new WeakReference<Context>(context);
        mRoot = sceneFile.getParentFile();
	}

	/**
	 * Joins the root path and the name with the platform separator; for a scene at /x/DetailsView
	 * and name img.png this gives /x/img.png.
	 */
	public final File getResource(String name)
	{
		return new File(this.mRoot.getPath() + File.separator + name);
	}
	
	@Override
	public Typeface openFontResource(String name, String path) throws IOException 
	{
		// Fonts are resolved by the path argument, while images and sounds are resolved by name.
		return Typeface.createFromFile(this.getResource(path));
	}

	@Override
	public Drawable openImageResource(String name, AOSPImageLoader loader)
			throws IOException 
	{
		FileInputStream ins = new FileInputStream(this.getResource(name));
		try
		{
			ResourceCache.couldImageContainAlpha(name);
			return loader.load(ins);
		}
		finally
		{
			// An error while closing is swallowed so it cannot replace the decoder's result or
			// exception.
			try
			{
				ins.close();
			}
			catch (IOException eat) { }
		}
	}

	@Override
	public int openSoundResource(String name, SoundPool soundPool)
			throws IOException
	{
		int soundId = soundPool.load(this.getResource(name).getPath(), 1);
		// SoundPool reports a failed load with ID 0.
		if (soundId == 0)
		{
			throw new IOException("Unable to load sound " + name);
		}
		return soundId;
	}

	public final File mRoot;
}
