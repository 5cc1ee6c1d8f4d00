/*
 * Turns a dim fraction into a LightingColorFilter that darkens RGB. One filter per integer dim
 * step is cached in a static table shared by every instance.
 */
package com.amazon.tv.view;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.SparseArray;

public class DimmingColorFilter {
    public static final SparseArray<ColorFilter> FILTERS = new SparseArray<>(256);
    public float mDimAmount = 0f;
    public final float mMaxDimAmount;

    public DimmingColorFilter(float maxDimAmount) {
        mMaxDimAmount = maxDimAmount;
    }

    public boolean setDimmedAmount(float dimAmount) {
        final float previousDimAmount = mDimAmount;
        // Stores the request scaled by the maximum. The return tells callers whether the value
        // changed, for example so they can skip a redraw.
        mDimAmount = dimAmount * mMaxDimAmount;
        return mDimAmount != previousDimAmount;
    }

    public ColorFilter getColorFilter() {
        return getColorFilter(255);
    }

    public ColorFilter getColorFilter(int opacity) {
        // E.g. dim 0.4 at opacity 255 gives index 102, so each channel is multiplied by 153/255.
        // Indices outside 0 to 255 return null.
        int colorFilterIndex = (int) (mDimAmount * opacity);
        ColorFilter colorFilter = null;
        if (colorFilterIndex >= 0 && colorFilterIndex <= 255) {
            colorFilter = FILTERS.get(colorFilterIndex);
            if (colorFilter == null) {
                int colorRange = 255 - colorFilterIndex;
                colorFilter = new LightingColorFilter(Color.rgb(colorRange, colorRange, colorRange), 0);
                FILTERS.put(colorFilterIndex, colorFilter);
            }
        }
        return colorFilter;
    }
}
