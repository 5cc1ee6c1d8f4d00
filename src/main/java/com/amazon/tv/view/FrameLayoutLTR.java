/*
 * FrameLayout whose three constructors forward unchanged and whose only change is the fixed layout
 * direction.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that always lays out left to right.
 */
public class FrameLayoutLTR extends FrameLayout {
    public FrameLayoutLTR(Context context) {
        super(context);
    }

    public FrameLayoutLTR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutLTR(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canResolveLayoutDirection() {
        return true;
    }

    @Override
    public int getLayoutDirection() {
        // Returned whatever the locale's direction or the parent's direction.
        return LAYOUT_DIRECTION_LTR;
    }
}
