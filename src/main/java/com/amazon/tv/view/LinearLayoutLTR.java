/*
 * Keeps a LinearLayout left to right by overriding how its layout direction is reported, so
 * children are placed left to right whatever direction an attribute, setter or parent would give.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose layout direction is always left to right,
 * regardless of the locale.
 */
public class LinearLayoutLTR extends LinearLayout {
    public LinearLayoutLTR(Context context) {
        super(context);
    }

    public LinearLayoutLTR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutLTR(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports the direction as always resolvable, whatever the parent can resolve.
     */
    @Override
    public boolean canResolveLayoutDirection() {
        return true;
    }

    /**
     * Every query gets the fixed left-to-right value.
     */
    @Override
    public int getLayoutDirection() {
        return LAYOUT_DIRECTION_LTR;
    }
}
