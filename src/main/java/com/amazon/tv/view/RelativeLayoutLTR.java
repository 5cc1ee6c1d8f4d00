/*
 * Overrides two direction hooks: getLayoutDirection always returns left-to-right and
 * canResolveLayoutDirection always returns true. The three constructors only forward to
 * RelativeLayout, so XML inflation and style attributes work as for the base class.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that explicitly sets the layout direction to {@link View#LAYOUT_DIRECTION_LTR}.
 */
public class RelativeLayoutLTR extends RelativeLayout
{
	public RelativeLayoutLTR(Context context)
	{
		super(context);
	}

	public RelativeLayoutLTR(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RelativeLayoutLTR(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#canResolveLayoutDirection()
	 */
	@Override
	public boolean canResolveLayoutDirection()
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#getLayoutDirection()
	 */
	@Override
	public int getLayoutDirection()
	{
		return View.LAYOUT_DIRECTION_LTR;
	}
}
