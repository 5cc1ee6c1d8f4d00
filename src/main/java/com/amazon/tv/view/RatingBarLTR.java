/*
 * A RatingBar whose getLayoutDirection always returns LTR whatever its parent or locale, and whose
 * canResolveLayoutDirection always reports true; the constructors only forward to RatingBar.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

public class RatingBarLTR extends RatingBar
{
	public RatingBarLTR(Context context)
	{
		super(context);
	}

	public RatingBarLTR(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RatingBarLTR(Context context, AttributeSet attrs, int defStyle)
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
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#getLayoutDirection()
	 */
	@Override
	public int getLayoutDirection()
	{
		return View.LAYOUT_DIRECTION_LTR;
	}
}
