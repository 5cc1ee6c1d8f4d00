/*
 * Callback base for resource walks: fonts must be handled, audio is ignored, and sub-scenes are
 * visited by default.
 */
package com.amazon.evrotra.util;

import android.graphics.Typeface;

public abstract class ResourceVisitor
{
    public abstract void onFont( String fontId, Typeface typeface, float size );
    public void onAudio() {};

    public boolean visitSubScenes() { return true; }
}
