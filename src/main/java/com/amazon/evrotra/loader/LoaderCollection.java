package com.amazon.evrotra.loader;

import com.amazon.evrotra.resource.LRUCache;

import java.io.File;
import java.util.HashMap;

/**
 * This class manages a collection of scene loaders shared between Views on the same UI
 */
public class LoaderCollection 
{
	// This is a directory we might load assets from if available
	static final String SDCARD_NESTED_EVROTRA_DIRECTORY =
			"preview" + File.separator;
	
	public HashMap<String, SceneLoader> m_loaders;
	public LRUCache m_rootCache;
	public String m_apkSkinDomain;
	/**
	 * Process-wide instance used by generated scene handles.
	 */
	public static LoaderCollection s_XMLInstance = new LoaderCollection();
	
	public LoaderCollection()
	{
		m_loaders = new HashMap<String, SceneLoader>();
		m_rootCache = new LRUCache();
		// Empty by default. Each new loader receives a copy of this value when it is created.
		m_apkSkinDomain = "";
	}
	
}
