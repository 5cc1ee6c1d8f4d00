/*
 * Collects resource usage during a scene walk (footage drawables by URI, cached layer sizes, and
 * font name and size pairs) and sums byte costs on request.
 */
package com.amazon.evrotra.util;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ResourceAggregator extends ResourceVisitor
{
    public static class CachedLayer
    {
        public final int Size;
        public CachedLayer( String uri, int width, int height, int len )
        {
            Size = len;
        }
    }

    public HashMap<String,Drawable> mImages = new HashMap<String,Drawable>();

    /**
     * Counts only bitmap-backed drawables, using each bitmap's allocated byte count; other
     * drawable kinds add nothing.
     */
    public int getImageTotal()
    {
        int sum = 0;
        for ( Drawable drawable : mImages.values() )
        {
            if ( !( drawable instanceof BitmapDrawable ) )
                continue;

            sum += ( (BitmapDrawable) drawable ).getBitmap().getAllocationByteCount();
        }

        return sum;
    }

    public ArrayList<CachedLayer> mLayers = new ArrayList<CachedLayer>();
    public int getCachedLayerTotal()
    {
        int sum = 0;
        for ( CachedLayer layer : mLayers )
        {
            sum += layer.Size;
        }

        return sum;
    }

    public HashSet<String> mFonts = new HashSet<String>();
    @Override
    public void onFont( String name, Typeface typeface, float size )
    {
        // A font is keyed by its name followed by its size text, e.g. Sans at 12.0f gives
        // Sans12.0, so one face at two sizes counts twice.
        String fontSet = name
            + Float.toString( size );

        if ( !mFonts.contains( fontSet ) )
            mFonts.add( fontSet );
    }

}
