/*
 * Base carousel item view that tints its content through a dimming color filter and drives
 * selection through a view decorator and a shadow decoration. Each setter returns true only when a
 * value changed, and only then invalidates to redraw.
 */
package com.amazon.tv.carousel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.amazon.tv.carousel.adapter.CarouselAdapter1DMode;
import com.amazon.tv.carousel.decorations.ShadowDecoration;
import com.amazon.tv.carousel.decorations.ViewDecorator;
import com.amazon.tv.view.DimmingColorFilter;

/**
 * Base view for items on carousel
 */
public class CarouselItemView extends RelativeLayout implements ICarouselItemView {

    public final ViewDecorator mDecorator = new ViewDecorator();
    public final DimmingColorFilter mDimmingColorFilter = new DimmingColorFilter(0.5f);
    public final ShadowDecoration mShadowDecoration;

    static {
        new Rect();
        new Rect();
    }

    public CarouselItemView(Context context) {
        this(context, null);
    }

    public CarouselItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mShadowDecoration = new ShadowDecoration(context);
        // A RelativeLayout skips its own drawing by default; clearing that flag lets this view
        // draw.
        setWillNotDraw(false);
    }

    public float getDimmedAmount() { return mDimmingColorFilter.mDimAmount; }
    @Override public boolean setDimmedAmount(float dimAmount) {
        // The filter is pushed to the decorator only when the dim amount actually changed.
        if (mDimmingColorFilter.setDimmedAmount(dimAmount)) {
            mDecorator.setColorFilter(mDimmingColorFilter.getColorFilter());
            invalidate();
            return true;
        }
        return false;
    }

    public float getSelectAmount() { return mShadowDecoration.mSelectedAmount; }
    @Override public boolean setSelectAmount(float selectAmount) {
        boolean ret = mDecorator.setSelectAmount(selectAmount);
        // The non-short-circuit |= updates the shadow even when the decorator has already reported
        // a change.
        ret |= mShadowDecoration.setSelectAmount(selectAmount);
        if (ret) invalidate();
        return ret;
    }

    @Override
    public void setMode(CarouselAdapter1DMode mode) {
        // Ordinal 0 selects regular shadows and ordinal 1 selects 2D-list shadows; any other mode
        // leaves the setting unchanged.
        switch (mode.ordinal()) {
            case 0:
                setUse2dListShadows(false);
                break;
            case 1:
                setUse2dListShadows(true);
                break;
        }
    }

    public ViewDecorator getDecorator() {
        return mDecorator;
    }

    public void setUse2dListShadows(boolean use) {
        mShadowDecoration.mUse2dListShadows = use;
    }
}
