/*
 * A piecewise easing curve for platform view animations. Inputs below the inflection fraction
 * return 1 minus the eighth power of (0.792 minus the input) minus 0.85. Inputs at or above it
 * return the input to the power 1.8 plus a small offset.
 */
package com.amazon.tv.animation;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {

    public final float mInflectionPoint;

    /** Instantiate with the fraction where inflection begins */
    public DecelerateAccelerateInterpolator(final float inflectionPoint) {
        mInflectionPoint = inflectionPoint;
    }

    @Override
    public float getInterpolation(final float interpolating) {
        if (interpolating < mInflectionPoint) {
            return (float) (1.0 - Math.pow(0.792 - interpolating, 8) - 0.85);
        } else {
            return (float) (Math.pow(interpolating, 1.8) + 0.08835);
        }
    }
}
