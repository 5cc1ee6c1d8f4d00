/*
 * Listens, in debug builds only, for a reload broadcast, reloads the scene through one scene
 * loader, and notifies registered objects whose source matches. initializeContext must run first
 * to register the receiver with a context. m_loader must be set before a broadcast arrives.
 * Handlers are held weakly, so registering does not keep them alive, and entries whose referent is
 * gone are pruned during a broadcast. The intent extras choose the scene to load, an optional
 * different source to match, and whether to load from the APK or the SD-card preview directory.
 */
package com.amazon.evrotra.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.amazon.evrotra.util.SystemPropertyUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Class to handle reloading a scene within the fast preview framework.
 */
public class ReloadHandler extends BroadcastReceiver
{
	/**
	 * These are required to handle being reloaded
	 */
	public static interface IReloadable
	{
		/**
		 * Called with the loader after it has reloaded the scene matching getSource.
		 */
		void onReload(SceneLoader loader);
		String getSource();
	}
	
	/**
	 * Unregisters the receiver when collected, if a context was ever set.
	 */
	@Override	
	public void finalize() throws Throwable
	{
		if (m_context != null)
			m_context.unregisterReceiver(this);
		super.finalize();
	}

	
	public void initializeContext(Context context)
	{
		if (!SystemPropertyUtils.isDebugBuild())
			return;
		
		// Initializing again with another context first unregisters from the previous one, so the
		// receiver stays registered at most once.
		if (m_context != null)
		{
			m_context.unregisterReceiver(this);
		}

		m_context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.amazon.evrotra.Reload");
		m_context.registerReceiver(this, filter);		
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!SystemPropertyUtils.isDebugBuild())
		{
			Toast.makeText(context,
					"Unable to do Fast Preview in non-debug build!\nInstall a userdebug image.",
					2000)
				 .show();
			return;
		}

		// Ignore intents without extras
		if (intent.getExtras() == null)
			return;

		// The name extra picks what to load; the optional scene extra sets which source must
		// match, e.g. name=A, scene=B loads A and notifies handlers whose source is B.
		Object name = intent.getExtras().get("name");
		if (name == null)
			return;
		String pkg = name.toString();
		String filename = pkg;

		if (intent.getExtras().containsKey("scene")) {
			filename = intent.getExtras().get("scene").toString();
		}

		// getBoolean gives false when the extra is absent, so the SD-card preview directory is the
		// default source.
		boolean internal = intent.getExtras().getBoolean("internal");
		
		boolean loadResult = false;
		boolean found = false;
		ArrayList<IReloadable> oHandlers = new ArrayList<IReloadable>();
		// Stepping i back after a removal keeps the next element from being skipped.
		for (int i = 0; i < m_handlers.size(); ++i)
		{
			IReloadable handler = m_handlers.get(i).get();
			if (handler == null)
			{
				m_handlers.remove(i);
				--i;
			}
			else
			{
				String source = handler.getSource();
				if ( source != null )
				{
					if ( source.equals(filename) )
					{
						oHandlers.add(handler);
						found = true;
					}
				}
			}
		}
		
		// Nothing is loaded when no live handler watches the scene.
		if ( found == false )
			return;

		if (!internal)
		{
			// Load from the SD card preview directory
			String sdPath = LoaderCollection.SDCARD_NESTED_EVROTRA_DIRECTORY + pkg;

			if (m_loader.loadFromSDCard(sdPath, context, pkg))
			{
				loadResult = true;
			}
			else 
			{
				Toast.makeText(context,
						"Unable to load scene from SDCard, is READ_EXTERNAL_STORAGE enabled?",
						2000)
					 .show();
			}
		}
		else
		{

			// Package scene
			loadResult = m_loader.loadFromAPK1(pkg, context);
		}
		
		
		
		if (loadResult)
		{
			// Matching handlers are notified from last collected to first, each checked against
			// the file name again just before onReload.
			for (int i = oHandlers.size() - 1; i >= 0; --i)
			{
				IReloadable r = oHandlers.get(i);
				if ( r.getSource() != null )
				{
					if ( r.getSource().equals(filename) )
						r.onReload(m_loader);
				}
			}
		}
	}
	
	public SceneLoader			m_loader;
	public Context				m_context;
	/**
	 * Cleared references stay in the list until the next broadcast removes them.
	 */
	public ArrayList<WeakReference<IReloadable>>	m_handlers = new ArrayList<WeakReference<IReloadable>>();

	public void registerHandler(IReloadable handler)
	{
		if (!SystemPropertyUtils.isDebugBuild())
			return;
		
		// Registering the same object twice is ignored; the match is by identity.
		for (WeakReference<IReloadable> refHandler : m_handlers)
		{
			if (refHandler.get() == handler)
				return;
		}
		m_handlers.add(new WeakReference<IReloadable>(handler));
	}
	
	public void unregisterHandler(IReloadable handler)
	{
		if (!SystemPropertyUtils.isDebugBuild())
			return;
		
		// Handlers are stored as weak references, so match on the referent
		for (int i = m_handlers.size() - 1; i >= 0; --i)
		{
			if (m_handlers.get(i).get() == handler)
				m_handlers.remove(i);
		}
	}
	
}
