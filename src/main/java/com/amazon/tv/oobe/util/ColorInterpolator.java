/*
 * Blends two ARGB colors by linear interpolation of each channel, with start values and
 * per-channel differences computed once in the constructor.
 */
package com.amazon.tv.oobe.util;

import android.graphics.Color;

public class ColorInterpolator {

    private final int mStartAlpha;
    private final int mStartRed;
    private final int mStartGreen;
    private final int mStartBlue;
    private final int mDeltaAlpha;
    private final int mDeltaRed;
    private final int mDeltaGreen;
    private final int mDeltaBlue;

    public ColorInterpolator(final int startColor, final int finalColor) {
        super();

        mStartAlpha = Color.alpha(startColor);
        mStartRed = Color.red(startColor);
        mStartGreen = Color.green(startColor);
        mStartBlue = Color.blue(startColor);

        mDeltaAlpha = Color.alpha(finalColor) - mStartAlpha;
        mDeltaRed = Color.red(finalColor) - mStartRed;
        mDeltaGreen = Color.green(finalColor) - mStartGreen;
        mDeltaBlue = Color.blue(finalColor) - mStartBlue;
    }

    public int interpolate(final float fraction) {
        // Adding 0.5 before the int cast rounds to nearest: alpha from 0 to 255 at fraction 0.5
        // gives 0 + 127.5 + 0.5 = 128.
        final int alpha = (int) (mStartAlpha + (mDeltaAlpha * fraction) + 0.5f);
        final int red = (int) (mStartRed + (mDeltaRed * fraction) + 0.5f);
        final int green = (int) (mStartGreen + (mDeltaGreen * fraction) + 0.5f);
        final int blue = (int) (mStartBlue + (mDeltaBlue * fraction) + 0.5f);

        return Color.argb(alpha, red, green, blue);
    }

}
