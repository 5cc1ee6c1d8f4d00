package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that explicitly sets the layout direction to {@link View#LAYOUT_DIRECTION_LTR}
 */
public class ViewLTR extends View
{
	public ViewLTR(Context context)
	{
		super(context);
	}

	public ViewLTR(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ViewLTR(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#canResolveLayoutDirection()
	 */
	@Override
	public boolean canResolveLayoutDirection()
	{
		// Resolution never waits for a parent's direction.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#getLayoutDirection()
	 */
	@Override
	public int getLayoutDirection()
	{
		// Always left to right, whatever the locale or the parent's direction.
		return View.LAYOUT_DIRECTION_LTR;
	}
}
