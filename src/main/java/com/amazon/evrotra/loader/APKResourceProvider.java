/*
 * Serves fonts, images and sounds for a scene from the APK's assets through an AssetManager. A
 * font that cannot be created from its asset path falls back to a system family from a fixed name
 * table, or to Roboto when the name is not in it. Images are decoded by the caller's image loader
 * from an asset stream that is closed afterwards. Sounds are loaded into the given SoundPool and
 * identified by the ID it returns.
 */
package com.amazon.evrotra.loader;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.util.Log;

import com.amazon.evrotra.resource.AOSPImageLoader;
import com.amazon.evrotra.resource.ResourceCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Loads resources from embedded APK assets.
 */
public class APKResourceProvider implements ResourceCache.ResourceProvider
{

	public APKResourceProvider(AssetManager assetManager) {
        this.m_assetManager = assetManager;
	}

	/**
	 * Keyed by the font's name argument, not its asset path; the value is a system family name
	 * used when the asset cannot be read.
	 */
	public final static HashMap<String, String> BUILTIN_FONT_MAPPING = new HashMap<String, String>();
	static
	{
        BUILTIN_FONT_MAPPING.put("AmazonEmberDisplay-Bold", "amazon-ember-display-bold");
        BUILTIN_FONT_MAPPING.put("AmazonEmberDisplay-Light", "amazon-ember-display-light");
        BUILTIN_FONT_MAPPING.put("AmazonEmberDisplay-Medium", "amazon-ember-display-medium");
        BUILTIN_FONT_MAPPING.put("AmazonEmberDisplay-Regular", "amazon-ember-display-regular");
        BUILTIN_FONT_MAPPING.put("AmazonEmber-Regular", "amazon-ember-regular");
        BUILTIN_FONT_MAPPING.put("AmazonEmber-Medium", "amazon-ember-medium");
        BUILTIN_FONT_MAPPING.put("AmazonEmber-Light", "amazon-ember-light");
        BUILTIN_FONT_MAPPING.put("Roboto-Regular.ttf", "sans-serif");
	}

	@Override
	public Typeface openFontResource(String name, String path) throws IOException {
		Typeface typeface;

		// Any exception from asset loading, not only IOException, triggers the fallback, so a
		// missing font never makes this method throw.
		try
		{
			typeface = Typeface.createFromAsset(this.m_assetManager, path);
		}
		catch(Exception e)
		{
			String fallbackFont = APKResourceProvider.BUILTIN_FONT_MAPPING.get(name);
			if (fallbackFont == null)
			{
				fallbackFont = "Roboto";
			}

			Log.i("APKResourceProvider", "Falling back to " + fallbackFont + " for " + name + " font");
			// NORMAL style is requested, so any weight comes only from the fallback family name.
			typeface = Typeface.create(fallbackFont, Typeface.NORMAL);
		}
		
		return typeface;
	}

	@Override
	public Drawable openImageResource(String name, AOSPImageLoader loader) throws IOException {
		AssetFileDescriptor fd = this.m_assetManager.openFd(name);
		FileInputStream stream = null;
		try
		{
			stream = fd.createInputStream();
			ResourceCache.couldImageContainAlpha(name);
			
			return loader.load(stream);
		}
		finally
		{
			// The stream is closed even when decoding throws.
			if (stream != null)
			{
				stream.close();
			}
		}
	}

	@Override
	public int openSoundResource(String name, SoundPool soundPool) throws IOException {
		AssetFileDescriptor fd = this.m_assetManager.openFd(name);
		
		// Priority 1 is passed to SoundPool.load; the descriptor is closed once load has returned.
		int soundId = soundPool.load(fd, 1);

		fd.close();

		// SoundPool returns 0 when it cannot load, which is turned into an IOException.
		if (soundId == 0)
		{
			throw new IOException("Unable to load sound " + name);
		}
		
		return soundId;
	}

	public AssetManager m_assetManager;
}
