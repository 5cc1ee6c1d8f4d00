package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * This is a view that extends ImageView and is always left to right.
 * @see LinearLayoutLTR
 */
public class ImageViewLTR extends ImageView {
    public ImageViewLTR(Context context) {
        super(context);
    }

    public ImageViewLTR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewLTR(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reporting the direction as resolvable makes the forced value below take effect.
     */
    @Override
    public boolean canResolveLayoutDirection() {
        return true;
    }

    @Override
    public int getLayoutDirection() {
        // Always left to right, whatever the parent's or the locale's direction.
        return View.LAYOUT_DIRECTION_LTR;
    }
}
