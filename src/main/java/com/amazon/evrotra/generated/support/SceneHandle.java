package com.amazon.evrotra.generated.support;

import com.amazon.evrotra.view.SceneView;

/**
 * Base class for the generated Scene Handle classes
 */
public class SceneHandle
{
	public SceneHandle()
	{		
	}
	
	
	
	/**
	 * Set by subclass constructors after the prefab's root view has been added.
	 */
	public SceneView m_view;
}
