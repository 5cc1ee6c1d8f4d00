/*
 * Passes color filter and selection changes on to every decoration in its list.
 */
package com.amazon.tv.carousel.decorations;

import android.graphics.ColorFilter;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Holds the decorations of a carousel item view and forwards color filter
 * and selection changes to them.
 */
public class ViewDecorator
{
    public final Rect bounds = new Rect();
    public final ArrayList<ViewDecoration> mDecorations = new ArrayList<ViewDecoration>();

    public ColorFilter mColorFilter;
    public boolean mInvalidated = false;

    public void setColorFilter( ColorFilter colorFilter )
    {
        // Identity check: passing the same filter object again returns early and leaves the
        // decorations untouched.
        if ( mColorFilter == colorFilter ) {
            return;
        }
        int count = mDecorations.size();
        for ( int i = 0; i < count; ++i ) {
            mDecorations.get( i ).setColorFilter( colorFilter );
        }
        mColorFilter = colorFilter;
    }

    public boolean setSelectAmount( float selectAmount )
    {
        boolean result = false;
        int count = mDecorations.size();
        for ( int i = 0; i < count; ++i ) {
            // Using |= rather than a short-circuit keeps updating every decoration after one
            // reports a change; the result is true if any changed and false for an empty list.
            result |= mDecorations.get( i ).setSelectAmount( selectAmount );
        }
        return result;
    }
}
