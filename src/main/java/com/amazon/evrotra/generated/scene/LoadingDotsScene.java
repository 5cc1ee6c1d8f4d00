/*
 * Attaches a LoadingDots view from the DetailsView scene to a given view group. The scene is
 * loaded once and its loader is shared through the XML loader collection. On first use, a new
 * loader is built over the collection's shared cache and skin domain and tied to a reload handler.
 * It is then fed from a downloaded scene file if one exists, otherwise from the APK. Later
 * constructions reuse the cached loader.
 */
package com.amazon.evrotra.generated.scene;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.amazon.evrotra.generated.support.SceneHandle;
import com.amazon.evrotra.loader.FileResourceProvider;
import com.amazon.evrotra.loader.LoaderCollection;
import com.amazon.evrotra.loader.SceneLoader;
import com.amazon.evrotra.remote.Downloader;
import com.amazon.evrotra.view.SceneView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LoadingDotsScene extends SceneHandle {

	public LoadingDotsScene(ViewGroup viewGroup) {
		String sceneName = "DetailsView";
		String prefabName = "LoadingDots";
		Context context = viewGroup.getContext();
		
		LoaderCollection collection = LoaderCollection.s_XMLInstance;
		
		SceneLoader loader;
		if (!collection.m_loaders.containsKey(sceneName))
		{
			SceneLoader newLoader = new SceneLoader(collection.m_rootCache);
			newLoader.m_apkSkinDomain = collection.m_apkSkinDomain;
			Context applicationContext = context.getApplicationContext();
			// Without an application context the reload handler is left unset, and the file
			// provider below gets a null context.
			if (applicationContext != null)
			{
				newLoader.m_reloadHandler.initializeContext(applicationContext);
				newLoader.m_reloadHandler.m_loader = newLoader;
			}
			
			File file = new File(Downloader.getScenePath(context, sceneName));
			newLoader.m_filename = file.getName();
			boolean loaded = false;
			if (file.exists())
			{
				FileInputStream stream = null;
				try
				{
					stream = new FileInputStream(file);
				}
				catch (FileNotFoundException e)
				{
					// Fall back to the scene packaged in the APK
				}
				if (stream != null)
				{
					Log.d("Evrotra-SceneLoader", "Loading scene: " + file.getAbsolutePath());
					// Resources named by the scene are resolved against the downloaded file's
					// directory.
					loaded = newLoader.loadFromStream(stream, new FileResourceProvider(applicationContext, file), sceneName);
				}
			}
			
			// Short-circuit: the APK copy is tried only when the file was missing, could not be
			// opened or failed to load.
			if (loaded || newLoader.loadFromAPK1(sceneName, context))
			{
				collection.m_loaders.put(sceneName, newLoader);
				loader = collection.m_loaders.get(sceneName);
			}
			else
			{
				loader = null;
			}
		}
		else
		{
			loader = collection.m_loaders.get(sceneName);
		}
		// A failed load puts nothing in the collection, so the next construction tries again.
		if (loader == null)
		{
			throw new RuntimeException( "Unable to load scene " + sceneName );
		}
		
		SceneView view = loader.instanceView(prefabName, viewGroup.getContext());
		
		viewGroup.addView(view.getRootView());
		
		m_view = view;
	}


}
