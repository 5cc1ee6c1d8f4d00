package com.amazon.evrotra.loader;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.RemoteException;

import com.amazon.evrotra.resource.AOSPImageLoader;
import com.amazon.evrotra.resource.ResourceCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads resources from a remote content provider specified by a given domain
 */
public class RemoteResourceProvider implements ResourceCache.ResourceProvider
{
	
	public RemoteResourceProvider(String domain, Context context)
	{
		this.m_domain = domain;
		this.m_context = context;

		Uri uri = buildUri("");
        this.m_contentProvider = context.getContentResolver().acquireContentProviderClient(uri);
	}

	public final Uri buildUri(String name)
	{
		return Uri.parse("content://" + this.m_domain + "/" + name);
	}
	
	@Override
	public Typeface openFontResource(String name, String path) throws IOException {
		// The cache file is keyed by name, not path, so two paths under one name share a file.
		File cachedFontFile = new File(this.m_context.getCacheDir() + File.separator + name + ".ttf");
		if (!cachedFontFile.exists())
		{
			Uri uri = this.buildUri(path);

			FileInputStream inputStream;
			try {
				AssetFileDescriptor afd = this.m_contentProvider.openAssetFile(uri, "r");
				inputStream = afd.createInputStream();
			} catch (RemoteException e) {
				throw new IOException(e.toString());
			}

			// If copying fails partway, the finally block deletes the partial file so a later call
			// copies again instead of loading a truncated font.
			boolean complete = false;
			try {
				cachedFontFile.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(cachedFontFile);
				try {
					int len;
					byte[] buf = new byte[4096];
					while((len = inputStream.read(buf)) != -1)
					{
						fos.write(buf,0,len);
					}
				} finally {
					// The output is closed before complete is set, so a failing close also counts
					// as incomplete.
					fos.close();
				}
				complete = true;
			} finally {
				if (!complete)
				{
					cachedFontFile.delete();
				}
				inputStream.close();
			}
		}

		// The font is loaded from a cached copy on disk
		Typeface typeface = Typeface.createFromFile(cachedFontFile);
		
		return typeface;
	}

	@Override
	public Drawable openImageResource(String name, AOSPImageLoader loader)
			throws IOException
	{
		Uri uri = this.buildUri(name);
		FileInputStream ins;
		try
		{
			AssetFileDescriptor afd = m_contentProvider.openAssetFile(uri, "r");
			ins = afd.createInputStream();
			try
			{
				ResourceCache.couldImageContainAlpha(name);
				return loader.load(ins);
			}
			finally
			{
				// The stream is closed whether decoding succeeds or throws.
				ins.close();
			}
		}
		catch(RemoteException e)
		{
			throw new IOException(e.toString());
		}
	}

	@Override
	public int openSoundResource(String name, SoundPool soundPool)
			throws IOException
	{
		try {
			AssetFileDescriptor afd = this.m_contentProvider.openAssetFile(this.buildUri(name),"r");
			int soundId;
			try {
				// The descriptor is closed right after load returns or throws.
				soundId = soundPool.load(afd, 1);
			} finally {
				afd.close();
			}
			// SoundPool returns 0 when it cannot load the sound.
			if (soundId == 0)
			{
				throw new IOException("Unable to load audio file " + name);
			}
			
			return soundId;
			
		} catch (RemoteException e) {
			throw new IOException(e.toString());
		}
		
	}
	
	public Context			m_context;
	public String			m_domain;
	public ContentProviderClient m_contentProvider;
}
