package com.amazon.evrotra.resource;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AOSPImageLoader
{
    public Drawable load(final InputStream inputStream)
    {
        // Decodes the whole stream into a single bitmap.
        return new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
    }

    /**
     * Nothing is held between loads, so there is nothing to release for the drawable.
     */
    public void free(final Drawable drawable) {}
}
