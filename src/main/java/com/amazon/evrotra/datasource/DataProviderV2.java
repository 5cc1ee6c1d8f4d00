package com.amazon.evrotra.datasource;

import android.view.View;

import com.amazon.evrotra.scene.Node;

/**
 * General interface for driving values into a SceneView.<br/><br/>
 *
 * Values are looked up by data source name and an index path, so a provider can serve nested array data
 * through the same arguments.
 *
 * @see SubSceneBinding
 */
public abstract class DataProviderV2 extends DataProviderBase
{
	/**
	 * Shared empty index path for data without an array index; being empty, it holds nothing to
	 * change.
	 */
	public static final int[] NO_INDEX = new int[0];

	/**
	 * Return the text for the given data source and index, or null if there is none.
	 */
	public String getText(String source, int[] index, Node node)
	{
		// Default when the provider has no text for the source.
		return null;
	}

	/**
	 * Return the number of items of the given data source at the given index path.
	 *
	 * @param index The index path of the data.
	 */
	public abstract int getItemCount(String source, int[] index);

	/**
	 * Return a view for the given data source and index, or null if there is none.
	 */
	public View getView(String source, int[] index, Node node)
	{
		// Null by default, meaning no view.
		return null;
	}

	/**
	 * Update a view with the data of this provider. Does nothing by default.
	 *
	 * @param view
	 * @param dataSource
	 * @param index
	 * @param node The node the view is attached to.
	 */
	@Override
	public void updateView(View view, String dataSource, int[] index, Node node)
	{
	}
}
