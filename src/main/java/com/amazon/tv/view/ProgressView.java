/*
 * Shows progress as two weighted children, a bar and a filler, found by id once inflation
 * finishes. setProgress splits a fixed total weight of 2000 between them, so setProgress must run
 * after inflation.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.tv.uilibrary.R;

public class ProgressView extends LinearLayout
{
	public ProgressView(Context context)
	{
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate()
	{
		mProgressBar = findViewById(R.id.progress_bar);
		mProgressBarFiller = findViewById(R.id.progress_filler);
	}

	/**
	 * Progress should be from 0 to 100.
	 */
	public void setProgress(float percent)
	{
		// E.g. 25 gives the bar weight 500 and the filler 1500, so the bar gets a quarter of the
		// weighted space.
		float weight = percent * 20.0f;

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
		layoutParams.weight = weight;
		mProgressBar.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) mProgressBarFiller.getLayoutParams();
		layoutParams.weight = 2000 - weight;
		mProgressBarFiller.setLayoutParams(layoutParams);
	}

	public View mProgressBar;
	public View mProgressBarFiller;
}
