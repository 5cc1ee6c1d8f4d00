package com.amazon.tv.jarvisuilibrary.cards;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.amazon.tv.jarvisuilibrary.R;
import com.amazon.tv.jarvisuilibrary.RoundedOutlineProvider;
import com.amazon.venezia.flavorutils.FlavorUtil;

/**
 * A Frame Layout that draws a border around a component and allows for controlling when the
 * border should show.
 */
public class BorderedFrameLayout extends FrameLayout implements IBorderedView,
                                                                IBrowseScalableView {
    /**
     * Static boolean that indicates if this device supports touch
     */
    public static final boolean IS_TOUCH_SUPPORTED = FlavorUtil.IS_TOUCH_SUPPORTED;

    public int mBorderStyle;
    public IBorderHelper mBorderHelper;
    public boolean mIsScalable;
    public float mLastRenderedSelectionLevel = 0f;
    public float mPreSelectionLevel = 0f;
    public float mSelectionLevel = 0f;
    public float mClickLevel = 0f;
    public float mMaxScale;
    public int mStandardWidth;
    public int mStandardHeight;
    public float mViewScale;

    /**
     * Create a new BorderedFrameLayout for a given context.
     * @param context The Activity context
     */
    public BorderedFrameLayout(final Context context) {
        super(context);

        Handler mParentHandler = new Handler(Looper.getMainLooper());
        mMaxScale = 1.0f; // Same dimensions as mStandardWidth and mStandardHeight as default

        mViewScale = 1;
        mIsScalable = IS_TOUCH_SUPPORTED;

        setBorderStyle(1);
        setWillNotDraw(false);
        setFocusable(true);
        setOutlineProvider(new RoundedOutlineProvider(context));
        this.setClipToOutline(true); // only show content within the rounded frame
        // The style was just set to 1, so this always gets the shadow helper. Calling
        // setBorderStyle later does not replace the helper.
        mBorderHelper = BorderHelperProvider.Singleton.INSTANCE.get(mBorderStyle,
            (Application) context.getApplicationContext());

        // Initally set the maximum scale according to the scaled width and the standard width
        Resources res = context.getResources();
        float scaledWidth = res.getDimensionPixelSize(R.dimen.item_presenter_scaled_width);
        mStandardWidth = res.getDimensionPixelSize(R.dimen.rse_item_presenter_width);
        mStandardHeight = res.getDimensionPixelSize(R.dimen.rse_item_presenter_height);

        // Example: a scaled width of 300 px and a standard width of 250 px give 1.2. A zero
        // standard width gives infinity, or NaN if both are zero.
        mMaxScale = scaledWidth / mStandardWidth;
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);

        // A level at or below 0.01 counts as unselected. The clip is then restored only when it is
        // off, so it is not set again on every frame.
        if (mSelectionLevel > 0.01f) {
            setClipToOutline(false); // allow border to be drawn outside the rounded frame

            // A falling level that has moved 0.01 or more from the last drawn level skips the
            // border. Example: last drawn 0.8, previous 0.6, now 0.5 is skipped. Rising, equal or
            // tiny drops still draw.
            if (mSelectionLevel < mPreSelectionLevel && Math.abs(mLastRenderedSelectionLevel - mSelectionLevel) >= 0.01f) {
                // Do not render for filtered values
                // Render if there is a substantial difference in values or if values are not
                // reducing as it could be end of deceleration
            } else {
                mBorderHelper.drawBorder(mSelectionLevel, mClickLevel, this, canvas);
                mLastRenderedSelectionLevel = mSelectionLevel;
            }
        } else if (!this.getClipToOutline()) {
            this.setClipToOutline(true); // restore rounded frame for image portion
        }

        // Recorded on every frame, drawn or not, so the next frame compares against the last
        // requested level.
        mPreSelectionLevel = mSelectionLevel;
    }

    public int getBorderStyle() {
        return mBorderStyle;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public int getStandardWidth() {
        return mStandardWidth;
    }

    public int getStandardHeight() {
        return mStandardHeight;
    }

    public float getScaledWidthAdjustment() {
        int standardWidth = getStandardWidth();

        if (mIsScalable) {
            // Example: scale 1.2 on width 250 gives 50. This class only ever sets mViewScale to 1,
            // which gives 0.
            return mViewScale * standardWidth - standardWidth;
        } else {
            return 0;
        }
    }

    public float getMaxScaledHeightAdjustment() {
        int standardHeight = getStandardHeight();

        if (mIsScalable) {
            // Uses the maximum scale, not the current one, so this is the largest extra height.
            return getMaxScale() * standardHeight - standardHeight;
        } else {
            return 0;
        }
    }

    @Override
    public void onFocusChanged(final boolean gainFocus, final int direction, final Rect
        previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Only touch builds drive the border from focus. Elsewhere the owner must call
        // setSelectionLevel.
        if (IS_TOUCH_SUPPORTED) {
            setSelectionLevel(gainFocus ? 1f : 0f);
            setSelected(gainFocus);
        }
    }

    public void setBorderStyle(final int borderStyle) {
        mBorderStyle = borderStyle;
    }

    public void setClickLevel(final float clickLevel) {
        // The new value is stored even without a redraw, so repeated steps of 0.01 or less never
        // trigger one.
        if (Math.abs(mClickLevel - clickLevel) > 0.01f) {
            invalidate();
        }
        mClickLevel = clickLevel;
    }

    public void setScalable(final boolean isScalable) {
        mIsScalable = isScalable;
    }

    @Override
    public void setSelectionLevel(final float level) {
        // Same 0.01 threshold as the click level. Steps of 0.01 or less never post a redraw.
        if (Math.abs(mSelectionLevel - level) > 0.01f) {
            this.postInvalidateOnAnimation();
        }
        mSelectionLevel = level;
        // Every selection change resets the click level, so a click must be set after the
        // selection.
        mClickLevel = 0;
    }
}
