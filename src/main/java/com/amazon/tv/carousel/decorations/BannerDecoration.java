/*
 * Abstract decoration that shares one static Rect among all its subclasses.
 */
package com.amazon.tv.carousel.decorations;

import android.graphics.Rect;

public abstract class BannerDecoration extends ViewDecoration
{
    public static final Rect sComputeTextBoundsRect = new Rect();

    @Override
    public void release()
    {
        throw null;
    }
}
