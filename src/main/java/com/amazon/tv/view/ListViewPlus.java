/*
 * Turns off over-scroll on a ListView by swapping every requested mode for never; the one- and
 * two-argument constructors chain down, defaulting to the platform list view style.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * This class disables the over scroll mode for ListViews.
 */
public class ListViewPlus extends ListView {

    public ListViewPlus(final Context context) {
        this(context, null);
    }
    
    public ListViewPlus(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }
    
    public ListViewPlus(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The passed mode is ignored, so no caller can turn over-scroll back on.
     */
    @Override
    public void setOverScrollMode(final int mode) {
        super.setOverScrollMode(OVER_SCROLL_NEVER);
    }

}
