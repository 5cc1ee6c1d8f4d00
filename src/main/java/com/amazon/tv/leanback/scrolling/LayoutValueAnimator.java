/*
 * Wraps one reusable ValueAnimator that moves a float between any two values on a decelerating
 * curve, with a duration scaled to the distance covered.
 */
package com.amazon.tv.leanback.scrolling;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

public abstract class LayoutValueAnimator {
    public final ValueAnimator mValueAnimator;
    public final ValueAnimator.AnimatorUpdateListener mAnimatorListener;
    public final float mDefaultEndValue;
    public final float mDefaultStartValue;
    public final int mMaximumDuration;

    public LayoutValueAnimator(float defaultStartValue, float defaultEndValue, int maximumDuration, ValueAnimator.AnimatorUpdateListener animatorListener) {
        mDefaultEndValue = defaultEndValue;
        mDefaultStartValue = defaultStartValue;
        mMaximumDuration = maximumDuration;
        mValueAnimator = ValueAnimator.ofFloat(defaultStartValue, defaultEndValue);
        mAnimatorListener = animatorListener;
    }

    public void animate(float startValue, float endValue) {
        // Cancelling and removing listeners first stops a superseded animation from reporting
        // values; when start equals end, nothing restarts and no listener stays attached.
        mValueAnimator.cancel();
        mValueAnimator.removeAllUpdateListeners();
        if (startValue == endValue) {
            return;
        }
        // Duration is proportional to the distance covered relative to the full default range
        int duration = (int)Math.abs((endValue - startValue) * (float)mMaximumDuration / (mDefaultEndValue - mDefaultStartValue));
        mValueAnimator.setFloatValues(startValue, endValue);
        mValueAnimator.setInterpolator(new DecelerateInterpolator(1.72f));
        // E.g. with defaults of 0 to 1 and a 250 ms maximum, animating from 0.6 to 0 lasts 0.6 ×
        // 250 = 150 ms.
        mValueAnimator.setDuration((long) duration);
        mValueAnimator.addUpdateListener(mAnimatorListener);
        mValueAnimator.start();
    }
}
