/*
 * Abstract base for overlays drawn on an item view; subclasses must implement draw and may
 * override setSelectAmount and release, whose defaults do nothing.
 */
package com.amazon.tv.carousel.decorations;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import com.amazon.tv.util.Releasable;

/**
 * Decoration can create overlays on carousel item views. Examples include shadows and banners.
 */
public abstract class ViewDecoration implements Releasable
{
    public ColorFilter mColorFilter;
    public boolean mInvalidated = false;

    public void setColorFilter( ColorFilter colorFilter )
    {
        mColorFilter = colorFilter;
    }

    public abstract void draw( Canvas canvas, Rect bounds );

    /**
     * The default reports no visual change; a true return means the new selection changes how the
     * decoration draws.
     */
    public boolean setSelectAmount( float selectAmount )
    {
        return false;
    }

    @Override
    public void release()
    {
    }
}
