package com.amazon.evrotra.datasource;

import android.view.View;

import com.amazon.evrotra.scene.Node;

/**
 * Decorator for data sources that prepends a fixed index to every index path before passing the request on
 * to the parent provider. This lets a subscene access one item of array data from its parent.
 */
public class IndexedDataProvider extends DataProviderV2
{
	public final DataProviderV2 mParentSource;
	public final int mIndex;
	/**
	 * Output buffer reused by getIndexPath.
	 */
	public int[] mCached = null;

	/**
	 * Create an indexed data provider.
	 *
	 * @param source The provider that should be augmented.
	 * @param index The index to add in the 0th position.
	 */
	public IndexedDataProvider(DataProviderV2 source, int index)
	{
		mIndex = index;
		mParentSource = source;
	}

	/**
	 * Returns one shared array that the next call overwrites, so use it before asking again.
	 * Example: index 3 and path {1, 4} give {3, 1, 4}; an empty path gives {3}.
	 */
	public int[] getIndexPath(int[] source)
	{
		int originalLen = source.length;
		int newLen = originalLen + 1;

		// Reallocated only when the path length changes.
		if (mCached == null || mCached.length != newLen)
		{
			mCached = new int[newLen];
		}

		for (int i = 0; i < originalLen; i++)
		{
			mCached[1 + i] = source[i];
		}

		mCached[0] = mIndex;

		return mCached;
	}

	@Override
	public int getItemCount(String source, int[] index)
	{
		return mParentSource.getItemCount(source, getIndexPath(index));
	}

	@Override
	public String getText(String source, int[] index, Node node)
	{
		return mParentSource.getText(source, getIndexPath(index), node);
	}

	@Override
	public void updateView(View view, String dataSource, int[] index, Node node)
	{
		mParentSource.updateView(view, dataSource, getIndexPath(index), node);
	}

	@Override
	public View getView(String source, int[] index, Node node)
	{
		return mParentSource.getView(source, getIndexPath(index), node);
	}
}
