package com.amazon.evrotra.view.node;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that picks a text size between mMinTextSize and mMaxTextSize so the text fits
 * mAvailableSpaceRect, which is built from the bounds given to the constructor.
 */
public class AdjustableSizeTransparentTextView extends TextView {
  public Rect mBounds = new Rect();
  public float mLineSpacing = 0.0f;
  public float mMinTextSize = 20.0f;
  public float mMaxTextSize;
  public float mMaxSpacing = 0.0f;
  public boolean mInitialized;
  public boolean mIsAdjustable = false;
  public boolean mIsMidSizeAdjustable = false;
  public int mMaxLines;

  public RectF mAvailableSpaceRect;
  public final RectF mTextRect = new RectF();

  public TextPaint mPaint;

  public interface SizeTester {
    /*
     * Using the paint and RectF of this text view, AND ALSO the text
     * per AdjustableSizeTransparentTextView.getText and the size to be tested, return
     * 0 if the text is best scaled to the size supplied by this
     * method. Return a value less than 0 if it would be better to
     * scale up the supplied size. Return a value greater than 0 if it
     * would be better to scale down the supplied size. This test
     * is essentially asking if the size of text in this textview is
     * good with respect to a certain size of text.
     */
    public int onTestSize(int suggestedSize);
  }

  public final SizeTester mSizeTester = new SizeTester() {
    @Override
    public int onTestSize(int textSizePx) {
      // Sets the shared paint's size as a side effect, so anything measured afterwards uses the
      // last tested size.
      mPaint.setTextSize(textSizePx);
      String text = (getText() != null) ? getText().toString() : "";
      final boolean onlyOneLine = (getMaxLines() == 1);

      if (onlyOneLine) {
        // Single-line mode compares one line's height and width with the available rect. A fit at
        // the maximum or a miss at the minimum returns 0 so a search can stop there.
        mTextRect.bottom = mPaint.getFontSpacing();
        mTextRect.right = mPaint.measureText(text);
        mTextRect.offsetTo(mAvailableSpaceRect.left, mAvailableSpaceRect.top);
        // Try to fit actual layout into the available rect.
        if (mAvailableSpaceRect.contains(mTextRect)) {
          // might be too small
          if (textSizePx == mMaxTextSize) { // best we can do, since if make it larger we would not be able to fit
            return 0;
          } else {
            return -1;
          }
        } else {
          // too big
          if (textSizePx == mMinTextSize) { // best we can do
            return 0;
          } else {
            return 1;
          }
        }
      }

      // In multi-line mode the extra line spacing shrinks with the text. With max 40, size 36 and
      // max spacing 8 this gives min(-4, 8) = -4.
      mLineSpacing = Math.min(textSizePx - mMaxTextSize, mMaxSpacing);

      final StaticLayout layout = new StaticLayout(text, mPaint, (int) mAvailableSpaceRect.width(),
          Layout.Alignment.ALIGN_NORMAL, 1.0f, mLineSpacing, false);

      // Filling every allowed line counts as too big and fitting on one line as too small, except
      // at the ends of the range.
      if ((textSizePx > mMinTextSize) && (layout.getLineCount() >= getMaxLines())) {
        return 1;
      } else if ((textSizePx < mMaxTextSize) && (layout.getLineCount() == 1)) {
        return -1;
      }

      return 0;
    }
  };

  @Override
  public int getLineCount() {
    // Measured at the maximum size, so this is the number of lines the unshrunk text needs, capped
    // at getMaxLines. It also leaves mPaint at that size.
    mPaint.setTextSize(mMaxTextSize);
    String text = (getText() != null) ? getText().toString() : "";
    StaticLayout layout = new StaticLayout(text, mPaint, (int) mAvailableSpaceRect.width(),
        Layout.Alignment.ALIGN_NORMAL, 1.0f, mLineSpacing, false);

    return Math.min(getMaxLines(), layout.getLineCount());
  }

  public int getMaxLines() {
    return mMaxLines;
  }

  public AdjustableSizeTransparentTextView(Context context, Rect aBounds) {
    super(context);
    initialize();
    mBounds = aBounds;
    initialize();
  }

  @Override
  public boolean hasOverlappingRendering() {
    return false;
  }

  /*
   * Prepares all of the values in this class from now on to adjust text size.
   */
  public final void initialize() {
    mPaint = new TextPaint();
    mMaxTextSize = getTextSize();
    mMinTextSize = mMaxTextSize;
    mAvailableSpaceRect = new RectF(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);

    mMaxLines = 1;
    mInitialized = true;
  }

  /**
   * Top padding that pushes truncatedLineCount lines to the bottom of the available rect. With
   * height 100, line height 20, 3 truncated lines and a line count of 2: 100 - 60 + 20 = 60. It is
   * never negative.
   */
  public void setBottomAlignPadding(int truncatedLineCount) {
    int linesOutsideOfPadding = truncatedLineCount - this.getLineCount();
    int paddingHeight = (int) mAvailableSpaceRect.height() - (this.getLineHeight() * truncatedLineCount)
        + (linesOutsideOfPadding > 0 ? (linesOutsideOfPadding * this.getLineHeight()) : 0);
    this.setPadding(this.getPaddingLeft(), Math.max(0, paddingHeight), this.getPaddingRight(), this.getPaddingBottom());
  }

  public void setIsAdjustable(boolean adjustable) {
    mIsAdjustable = adjustable;
  }

  public void setIsMidSizeAdjustable(boolean midSizeAdjustable) {
    mIsMidSizeAdjustable = midSizeAdjustable;
  }

  public void setLineSpacing(float spacing, float multiplier) {
    super.setLineSpacing(spacing, multiplier);
    mMaxSpacing = spacing;
    mLineSpacing = mMaxSpacing;
  }

  public void setLines(int lines) {
    super.setLines(lines);
    mMaxLines = lines;
  }

  public void setMaxLines(int aLines) {
    super.setMaxLines(aLines);
    mMaxLines = aLines;
  }

  public void setMinTextSize(float minTextSize) {
    // Zero or a negative value falls back to the maximum size, which leaves nothing to search.
    mMinTextSize = (minTextSize > 0) ? minTextSize : mMaxTextSize;
  }

  @Override
  public void setSingleLine() {
    super.setSingleLine();
    mMaxLines = 1;
  }

  public void setTextSize(float size) {
    super.setTextSize(size);
    mMaxTextSize = getTextSize();
  }

  @Override
  public void setTextSize(int unit, float size) {
    super.setTextSize(unit, size);
    final Context context = getContext();
    final Resources res;
    if (context == null) {
      res = Resources.getSystem();
    } else {
      res = context.getResources();
    }
    // Stored in pixels so it matches the pixel sizes the tester compares.
    mMaxTextSize = TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
  }

  public void adjustTextSize() {
    // Does nothing until setIsAdjustable(true). Sizes are truncated to whole pixels.
    if (!mIsAdjustable || !mInitialized) {
      return;
    }
    int startSize = (int) mMinTextSize;
    int endSize = (int) mMaxTextSize;
    final boolean enableFuzzySizing = mIsMidSizeAdjustable;
    SizeTester mSizeTester = this.mSizeTester;
    int size = startSize;
    // When the limits are equal nothing is tested and that size is applied directly.
    if (startSize != endSize) {
      if (enableFuzzySizing) {
        // binary search between the minimum and maximum text sizes
        int lastBest = startSize;
        while (startSize <= endSize) {
          // The unsigned shift keeps the midpoint non-negative even if the sum overflows int.
          int middle = (endSize + startSize) >>> 1;
          int result = mSizeTester.onTestSize(middle);

          if (result < 0) {
            lastBest = startSize;
            startSize = middle + 1;
          } else if (result > 0) {
            endSize = middle - 1;
            lastBest = endSize;
          } else {
            lastBest = middle;
            break;
          }
        }
        size = lastBest;
      } else {
        // Without mid-size adjusting only three results are possible: the midpoint; the maximum,
        // if the midpoint is too small and the maximum still fits; or the minimum, if the midpoint
        // is too big. With limits 20 and 40 the midpoint is 30.
        size = (endSize + startSize) >>> 1;

        int result = mSizeTester.onTestSize(size);
        if (result < 0) {
          if (mSizeTester.onTestSize(endSize) <= 0) {
            size = endSize;
          } else {
            mSizeTester.onTestSize(size);
          }
        } else if (result > 0) {
          size = startSize;
        }
      }
    }

    // Calls super so the overrides do not overwrite mMaxTextSize or mMaxSpacing.
    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
    super.setLineSpacing(mLineSpacing, 1.0f);
  }
}
