package com.amazon.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Coast;
import com.amazon.tv.animation.Linear;
import com.amazon.tv.uilibrary.R;

/**
 * This class renders a TextView with a "shimmer" animation across its text.
 * Animation source: {@link com.amazon.tv.animation.Coast}
 */
public class ShimmerTextView extends FontableTextView
{
	public ShimmerTextView(Context context)
	{
		this(context, null);
	}

	public ShimmerTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ShimmerTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShimmerTextView);

		mDimColor = ta != null ? ta.getColor(R.styleable.ShimmerTextView_shimmerColor,
				context.getResources().getColor(R.color.text_shimmer_dim_color)) : context.getResources()
				.getColor(R.color.text_shimmer_dim_color);

		mStartAnimation = ta == null || ta.getBoolean(R.styleable.ShimmerTextView_startAnimating, true);

		// The super constructor calls setText while the fields are still at their defaults: dim
		// color 0 and mStartAnimation false. Setting the text again rebuilds the shimmer with the
		// values read from the attributes.
		setText(getText());

		if (sMaxTextLength == 0)
		{
			// The screen width in pixels is read once and shared by every instance.
			sMaxTextLength = context.getResources().getDisplayMetrics().widthPixels;
		}

		ta.recycle();
	}

	@Override
	public void clearAnimation()
	{
		super.clearAnimation();

		if (mAnimation != null)
		{
			mAnimation.release();
			mAnimation = null;
		}

		// Removing the shader makes the text draw in its plain color.
		getPaint().setShader(null);
	}

	/**
	 * Generate shader for TextView and use it to create the shimmer animation. Internally called when
	 * text is set on the TextView.
	 */
	public void createAndStartShimmerAnimation()
	{
		try
		{
			CharSequence text = getText();

			Rect bounds = new Rect();
			getPaint().getTextBounds(text.toString(), 0, text.length(), bounds);
			float length = bounds.width();

			if (length <= 0)
			{
				Log.e(TAG, String.format("Bounds of non-empty text was %s. Skipping shimmer.", length));
				return;
			}

			final int[] mShimmerColors = {
					mDimColor, getCurrentTextColor()
			};
			final float[] mShimmerPositions = null;
			final float mShimmerLengthPercent = 0.4f;
			final float mShimmerRepeatDelay = 3.0f;

			// Create a radial gradient shader whose radius is a fraction of the text width.
			// The animation starts one radius left of the text so the gradient enters from the left edge.
			float mShimmerRadius = mShimmerLengthPercent * length;
			mShader = new RadialGradient(0, bounds.height(), mShimmerRadius, mShimmerColors,
					mShimmerPositions, Shader.TileMode.CLAMP);
			// Starting at minus one radius lets the gradient enter from the left edge.
			float mShaderStart = mShimmerRadius * -1.0f;

			// Set up the Animation object.
			float mShaderEnd = length - 2.0f * mShaderStart;
			float mAnimationDuration = mShimmerRepeatDelay;

			if (sMaxTextLength > 0)
			{
				// Example: text 500 px gives a radius of 200 and a travel of 900. On a 1920 px
				// screen this gives 3 + 0.47 × 8 = 6.75 s, at about 133 px per second.
				mAnimationDuration = mShimmerRepeatDelay + ((mShaderEnd / sMaxTextLength) * 8.0f);
			}

			float mAnimationUnitsPerSecond = mShaderEnd / mAnimationDuration;

			if (mAnimation != null)
			{
				mAnimation.release();
				mAnimation = null;
			}

			// The shader stays off until startAnimation attaches it, so it stays off when
			// mStartAnimation is false.
			getPaint().setShader(null);

			mAnimation = new Coast(new Linear(mAnimationUnitsPerSecond, mShaderStart), mAnimationDuration, true);

			if (mStartAnimation)
			{
				startAnimation();
			}
		}
		catch (Throwable t)
		{
			// Errors are reported here and not passed on, so setText never fails because of the
			// shimmer.
			UnhandledException.onException(TAG, t);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.TextView#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		if (mAnimation != null)
		{
			if (getPaint().getShader() != null)
			{
				getPaint().getShader().getLocalMatrix(mTextMatrix);
				// Moves the gradient to the animation's current position. It resets at the end so
				// the shimmer repeats, and invalidate asks for the next frame.
				mTextMatrix.setTranslate(mAnimation.update(), 0);
				getPaint().getShader().setLocalMatrix(mTextMatrix);

				if (mAnimation.isComplete())
				{
					mAnimation.reset();
				}

				invalidate();
			}
		}

		super.onDraw(canvas);
	}

	public void setDimColor(int dimColor)
	{
		mDimColor = dimColor;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type)
	{
		super.setText(text, type);

		// Empty or null text leaves any earlier shimmer as it was.
		if ((text != null) && (text.length() > 0))
		{
			createAndStartShimmerAnimation();
		}
	}

	public void startAnimation()
	{
		if (mShader != null)
		{
			getPaint().setShader(mShader);
		}

		// Reset the animation.
		if (mAnimation != null)
		{
			mAnimation.reset();
		}

		invalidate();
	}

	public static final String TAG = ShimmerTextView.class.getSimpleName();

	// The shimmer animation length is proportional to the length of the text in the TextView.
	public static float sMaxTextLength = 0;

	public Animation mAnimation;
	public Shader mShader;
	public final Matrix mTextMatrix = new Matrix();
	public boolean mStartAnimation = true;
	public int mDimColor;
}
