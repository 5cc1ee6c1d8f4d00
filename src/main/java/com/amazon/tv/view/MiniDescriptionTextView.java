/*
 * Shows a description in at most mMaxLines lines. A body text view takes every line but the last,
 * and a single-line footer text view shows the text that starts on that last line. An image
 * marker, the guillemet, can follow the footer when text is cut off. setText and setMaxLines raise
 * mMeasureText; the next onMeasure then splits the text between body and footer, decides the
 * footer and ellipsis flags, and measures the footer. onLayout places the footer under the shown
 * body lines and the guillemet beside it, and the view becomes clickable only when the guillemet
 * is placed.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;

import java.lang.ref.WeakReference;

public class MiniDescriptionTextView extends FrameLayoutLTR
{
	public MiniDescriptionTextView(Context context)
	{
		super(context);
		// Only this constructor presets the default drawable; the others read it from attributes,
		// and with null attributes the id stays 0 and init sets no image.
		mGuillemetDrawableId = R.drawable.guillemet;
		init(context, null);
	}

	public MiniDescriptionTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public MiniDescriptionTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public interface ReadMoreTextGenerator
	{
	}

	public boolean getForceEllipsized()
	{
		return mForceEllipsized;
	}

	public int getLineCount()
	{
		// Counts the body lines actually shown plus the footer line; e.g. 7 wrapped lines, body
		// max 2 and a visible footer give 3.
		return Math.min(mBodyText.getLineCount(), mBodyText.getMaxLines()) + (mFooterVisible ? 1 : 0);
	}

	public int getMaxLines()
	{
		return mMaxLines;
	}

	public CharSequence getText()
	{
		return mFullText;
	}

	public boolean isEllipsized()
	{
		return mIsEllipsized;
	}

	public boolean isUseGuillemet()
	{
		return mUseGuillemet;
	}

	public void setExpandedContentViewProvider(SingleViewProvider expandedContentProvider)
	{
	}

	public void setForceEllipsized(boolean forceEllipsized)
	{
		// No re-measure is requested, so footer contents built by onMeasure only change after
		// setText or setMaxLines.
		mForceEllipsized = forceEllipsized;

		if (forceEllipsized)
		{
			setUseGuillemet(true);
		}
	}

	public void setMaxLines(int maxLines)
	{
		mMaxLines = maxLines;
		// The body keeps one line fewer than the total so the last line is left for the footer;
		// e.g. 3 gives the body 2.
		mBodyText.setMaxLines(mMaxLines - 1);
		mMeasureText = true;

		invalidate();
	}

	public void setReadMoreText(CharSequence readMoreText)
	{
	}

	public void setReadMoreTextGenerator(final ReadMoreTextGenerator readMoreTextGenerator)
	{
		if (readMoreTextGenerator != null)
		{
			new WeakReference<ReadMoreTextGenerator>(readMoreTextGenerator);
		}
	}

	public void setText(CharSequence charSequence)
	{
		// Equal text skips the re-measure; the argument must not be null because equals is called
		// on it.
		if (!charSequence.equals(mFullText))
		{
			mFullText = charSequence;
			mBodyText.setText(mFullText);
			mMeasureText = true;
			requestLayout();
		}
	}

	public void setUseGuillemet(boolean useGuillemet)
	{
		mUseGuillemet = useGuillemet;

		// With the guillemet, onMeasure cuts the footer at a space itself, so TextView's end
		// ellipsis is turned off.
		if (mUseGuillemet)
		{
			mGuillemet.setVisibility(VISIBLE);
			mFooterText.setEllipsize(null);
		}
		else
		{
			mGuillemet.setVisibility(View.GONE);
			mFooterText.setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	// Steps back through the spaces before end until at least minTrimLength characters are cut off;
	// returns start if no such space exists.
	public static int findGuillemetTruncationIndex(CharSequence charSequence, int start, int end, int minTrimLength)
	{
		int index = end;

		// E.g. "the quick brown fox jumps", start 0, end 25, minTrimLength 5: the first space
		// found is at 19, which trims 6 characters, so 19 is returned.
		while (end - index < minTrimLength)
		{
			index = TextUtils.lastIndexOf(charSequence, ' ', start, index - 1);

			if (index == -1)
			{
				return start;
			}
		}

		return index;
	}

	public final void init(Context context, AttributeSet attrs)
	{
		setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		mGuillemet = new ImageViewLTR(context, attrs);
		mGuillemet.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EllipsizedTextView);

			mGuillemetDrawableId = a.getResourceId(R.styleable.EllipsizedTextView_guillemetDrawable, R.drawable.guillemet);
			a.getDimension(R.styleable.EllipsizedTextView_readDialogWidth, 0);
			a.getDimension(R.styleable.EllipsizedTextView_readDialogHeight, 0);

			a.recycle();
		}

		if (mGuillemetDrawableId > 0)
		{
			mGuillemet.setImageResource(mGuillemetDrawableId);
		}

		int unspecifiedHint = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// Measured once with no constraints; the cached size is used by onMeasure to reserve room
		// and by layout for placement.
		mGuillemet.measure(unspecifiedHint, unspecifiedHint);
		mGuillemetWidth = mGuillemet.getMeasuredWidth();
		mGuillemetHeight = mGuillemet.getMeasuredHeight();

		// Must exist before setMaxLines below, which writes the body's max lines.
		mBodyText = new FontableTextView(context, attrs);
		mBodyText.setEllipsize(null);
		mBodyText.setGravity(Gravity.TOP | Gravity.LEFT);

		// The body's max lines from the attributes, when set, become the total line count, and
		// setMaxLines then takes one line away from the body. Otherwise the default count is kept.
		int attrMaxLines = mBodyText.getMaxLines();
		setMaxLines(attrMaxLines != Integer.MAX_VALUE ? attrMaxLines : mMaxLines);
		mGuillemetMargin = (int) getResources().getDimension(R.dimen.mini_detail_guillemet_margin);

		mFooterText = new FontableTextView(context, attrs);
		mFooterText.setSingleLine();
		mFooterText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		addView(mBodyText);
		addView(mFooterText);
		addView(mGuillemet);

		setUseGuillemet(mUseGuillemet);

		setWillNotDraw(false);
	}

	public final void layoutFooterAndGuillemet()
	{
		int lineHeight = mBodyText.getLineHeight();
		int startX = mBodyText.getLeft();
		int startY = mBodyText.getTop();
		// The footer sits right under the shown body lines; e.g. line height 30, body top 0, 5
		// lines with max 2 puts it at y 60 to 90.
		int footerStartY = startY + (Math.min(mBodyText.getLineCount(), mBodyText.getMaxLines()) * lineHeight);
		mFooterText.layout(startX, footerStartY, startX + mFooterText.getMeasuredWidth(), footerStartY + lineHeight);

		boolean isClickable = false;

		if (mIsEllipsized && mUseGuillemet)
		{
			int guillemetMargin = (mFooterText.length() > 0) ? mFooterText.getMeasuredWidth() + mGuillemetMargin : 0;
			int guillemetStartX = startX + guillemetMargin;
			// Centred in the footer's line: line height 30 and guillemet height 20 put it 5 below
			// footerStartY.
			int guillemetStartY = footerStartY + Math.round((lineHeight - mGuillemetHeight) * 0.5f);

			// Only reached when forced and the text fit the body: the guillemet moves up onto the
			// last body line and the footer is collapsed.
			if (!mFooterVisible)
			{
				guillemetStartY -= lineHeight;
				mFooterText.layout(0, 0, 0, 0);
			}

			mGuillemet.layout(guillemetStartX, guillemetStartY, guillemetStartX + mGuillemetWidth, guillemetStartY + mGuillemetHeight);
			setClickable(true);
			isClickable = true;
		}

		if (!isClickable)
		{
			if (mGuillemet.getVisibility() == VISIBLE)
			{
				mGuillemet.layout(0, 0, 0, 0);
			}

			setClickable(false);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		// Nothing overflowed and nothing forced: footer and guillemet get zero-size bounds after
		// the frame laid them out.
		if ((!mFooterVisible) && (!mForceEllipsized))
		{
			mFooterText.layout(0, 0, 0, 0);

			if (mGuillemet.getVisibility() == VISIBLE)
			{
				mGuillemet.layout(0, 0, 0, 0);
			}

			setClickable(false);
		}
		else
		{
			if (mForceEllipsized)
			{
				// Forcing sets the fields directly so the guillemet is placed even when the text
				// fit.
				mIsEllipsized = true;
				mUseGuillemet = true;
			}

			// Zero lines means the body has no text layout yet, so placement is posted to run
			// later instead of using zero lines.
			if (mBodyText.getLineCount() == 0)
			{
				mBodyText.post(new Runnable()
				{
					@Override
					public void run()
					{
						layoutFooterAndGuillemet();
					}
				});
			}
			else
			{
				layoutFooterAndGuillemet();
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The footer's AT_MOST spec and this view's width come straight from this size.
		if (measuredWidthMode == MeasureSpec.UNSPECIFIED)
		{
			throw new RuntimeException("Measure specs not supported for mini details");
		}

		// At other measures the children keep their last measurement, even if the width changed.
		if (mMeasureText)
		{
			mMeasureText = false;
			mIsEllipsized = false;
			mFooterVisible = false;

			mBodyText.measure(widthMeasureSpec, heightMeasureSpec);

			if (mBodyText.getLineCount() > mBodyText.getMaxLines())
			{
				mFooterVisible = true;
				int footerLayoutStart = mBodyText.getLayout().getLineStart(mMaxLines - 1);
				int footerLayoutEnd = mFullText.length();

				if (mBodyText.getLineCount() > (mBodyText.getMaxLines() + 1))
				{
					mIsEllipsized = true;
					footerLayoutEnd = mBodyText.getLayout().getLineEnd(mMaxLines - 1);

					if (!mUseGuillemet)
					{
						// Pushes the end at least one character further, to just past the next
						// space or the text end, and the footer's end ellipsis trims the rest;
						// e.g. "aa bb cc" with line end 3 moves to 6.
						do
						{
							footerLayoutEnd++;
						}
						while (footerLayoutEnd < mFullText.length() && mFullText.charAt(footerLayoutEnd - 1) != ' ');
					}
					else
					{
						final int minTrimLength = 5;
						footerLayoutEnd = findGuillemetTruncationIndex(mFullText, footerLayoutStart, footerLayoutEnd, minTrimLength);
					}
				}

				mFooterText.setText(mFullText.subSequence(footerLayoutStart, Math.min(footerLayoutEnd, mFullText.length())),
						TextView.BufferType.NORMAL);

				int footerRestrictedWidth = (mIsEllipsized && mUseGuillemet) ? (measuredWidth - (mGuillemetWidth + mGuillemetMargin)) : measuredWidth;
				int footerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(footerRestrictedWidth, MeasureSpec.AT_MOST);
				int footerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mBodyText.getLineHeight(), MeasureSpec.EXACTLY);
				mFooterText.measure(footerWidthMeasureSpec, footerHeightMeasureSpec);

				// The body text has exactly one extra line; trim the footer so the forced guillemet fits
				if ((!mIsEllipsized) && (mForceEllipsized))
				{
					// The whole width is checked because this footer was measured without
					// reserving the guillemet's space.
					if ((mFooterText.getMeasuredWidth() + mGuillemetWidth + mGuillemetMargin) >= measuredWidth)
					{
						final int minTrimLength = 5;
						int endLayoutIndex = findGuillemetTruncationIndex(mFullText, footerLayoutStart, mFullText.length(), minTrimLength);
						mFooterText.setText(mFullText.subSequence(footerLayoutStart, endLayoutIndex), TextView.BufferType.NORMAL);
						mFooterText.measure(footerWidthMeasureSpec, footerHeightMeasureSpec);
					}
				}
			}
			else
			{
				mFooterVisible = false;

				if (mForceEllipsized)
				{
					mFooterText.setText(mFullText);

					int footerRestrictedWidth = measuredWidth - (mGuillemetWidth + mGuillemetMargin);
					int footerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(footerRestrictedWidth, MeasureSpec.AT_MOST);
					int footerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mBodyText.getLineHeight(), MeasureSpec.EXACTLY);
					mFooterText.measure(footerWidthMeasureSpec, footerHeightMeasureSpec);

					// The footer holds the full text here only to test whether it leaves room for
					// the guillemet on one line.
					if (mFooterText.getMeasuredWidth() >= footerRestrictedWidth)
					{
						final int minTrimLength = 5;
						int endLayoutIndex = findGuillemetTruncationIndex(mFullText, 0, mFullText.length(), minTrimLength);
						mFooterText.setText(mFullText.subSequence(0, endLayoutIndex), TextView.BufferType.NORMAL);
						// The body shows the trimmed copy too, while getText still returns
						// mFullText.
						mBodyText.setText(mFooterText.getText());
						mFooterText.measure(footerWidthMeasureSpec, footerHeightMeasureSpec);
					}
				}
			}
		}

		if (measuredHeightMode != MeasureSpec.EXACTLY)
		{
			// Without an exact height the view asks for mMaxLines line heights; e.g. 30 px and 3
			// lines give 90, or 80 under AT_MOST 80.
			measuredHeight = mBodyText.getLineHeight() * mMaxLines ;

			if (measuredHeightMode == MeasureSpec.AT_MOST)
			{
				measuredHeight = Math.min(measuredHeight, MeasureSpec.getSize(heightMeasureSpec));
			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public FontableTextView mBodyText;
	public ImageViewLTR mGuillemet;
	public FontableTextView mFooterText;

	/**
	 * Total lines including the footer line.
	 */
	public int mMaxLines = 3;

	public int mGuillemetWidth;
	public int mGuillemetHeight;
	public int mGuillemetMargin;
	public boolean mFooterVisible = false;
	/**
	 * Set by setText and setMaxLines, cleared when onMeasure rebuilds the footer.
	 */
	public boolean mMeasureText = false;
	public int mGuillemetDrawableId = 0;
	public CharSequence mFullText;
	public boolean mUseGuillemet = true;
	/**
	 * Set by onMeasure when two or more lines are hidden, or by onLayout when forced.
	 */
	public boolean mIsEllipsized = false;
	public boolean mForceEllipsized = false;
}
