/*
 * An image view whose width follows its given height and the drawable's aspect ratio. Without a
 * drawable it measures as usual.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class CoverImageView extends ImageViewLTR {

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            final int sizeSpec = MeasureSpec.getSize(heightMeasureSpec);
            final int intrinsicHeight = drawable.getIntrinsicHeight();
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            // The width spec is ignored. E.g. height 300 with a 200x100 drawable gives
            // ceil(300*200/100) = 600. The ratio needs a positive intrinsic height.
            final int measuredWidth = (int) Math.ceil((float) sizeSpec * intrinsicWidth / intrinsicHeight);
            setMeasuredDimension(measuredWidth, sizeSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
