// Stand-in for the device platform's shared image cache service client (SICS; not available
// off-device). One image in the cache.
package com.amazon.sics;

import android.graphics.drawable.Drawable;

public interface ISicsImage {
    SicsImageState getImageState(SicsOperationProgress progress);

    boolean isValid();

    /** The image to draw, or null while it is not loaded. */
    Drawable getDrawable();
}
