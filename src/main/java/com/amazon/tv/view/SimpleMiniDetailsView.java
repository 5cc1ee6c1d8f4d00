/*
 * A FontableTextView that satisfies IMiniDetailsView for text-only mini details. The static
 * getLayoutId returns a fixed layout resource id, so callers can get it without an instance.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.tv.carousel.minidetails.IMiniDetailsListener;
import com.amazon.tv.carousel.minidetails.IMiniDetailsView;
import com.amazon.tv.uilibrary.R;

public class SimpleMiniDetailsView extends FontableTextView implements IMiniDetailsView
{
	public SimpleMiniDetailsView(Context context)
	{
		super(context);
	}

	public SimpleMiniDetailsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SimpleMiniDetailsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public static int getLayoutId()
	{
		return R.layout.simple_mini_details_layout;
	}

	@Override
	public void setListener(IMiniDetailsListener listener)
	{
	}
}
