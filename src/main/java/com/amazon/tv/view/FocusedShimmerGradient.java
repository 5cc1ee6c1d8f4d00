/*
 * Produces a tilted band of white light that sweeps across a view, built as a horizontal
 * LinearGradient whose colors follow a bell curve of alpha. A single shared instance is created
 * when the class loads. setupAndPlayAnimation sizes the sweep for a view and starts an
 * ObjectAnimator that drives setXTranslation, and on each frame the shader matrix is rebuilt and
 * an invalidate is posted to the attached view. stopAnimation cancels the sweep, resets the band
 * to its start offset and detaches the view. IS_ENABLED gates the paths and may change once after
 * load.
 */
package com.amazon.tv.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.animation.DecelerateAccelerateInterpolator;
import com.amazon.tv.config.DeviceInfo;

public class FocusedShimmerGradient {
    public static boolean IS_ENABLED;

    public static final FocusedShimmerGradient sShimmerGradient;

    final public int mAlphaGaussian[];
    final public AnimatorSet mAnimations;
    public float mAverageSpeed;
    public LinearGradient mGradient;
    public float mGlowWidth;
    final public Matrix mMatrix;
    public float mRightEdgeHeight;
    public float mTopEdgeWidth;
    public float mXTranslation;
    final public ObjectAnimator mTranslationAnimator;
    public float mTheta;
    public float mFadeStartPos;
    public float mMaxAlpha;

    public View mAttachedView;
    public float mLeftCanvasPadding;
    public float mTopCanvasPadding;

    static {
        // Starts from device performance, then on capable devices a background task replaces it
        // with the user setting, so early readers may see true before the setting turns it off.
        IS_ENABLED = !DeviceInfo.getInstance().isLowPerformance();

        // Shared instance with glow width 400, angle 45 degrees, peak alpha 21, speed 100 pixels
        // per second and no view.
        sShimmerGradient = new FocusedShimmerGradient(400.0f, 45.0f, 21.0f, 100.0f, null);

        if(!DeviceInfo.getInstance().isLowPerformance()) {
            new AsyncTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    IS_ENABLED = LauncherLibrarySettings.sInstance.getShowShimmerAnimation();
                    if(IS_ENABLED) {
                        Log.d("FocusedShimmerGradient", "Shimmer animation enabled");
                    } else {
                        Log.d("FocusedShimmerGradient", "Shimmer animation disabled");
                    }
                    return null;
                }
            }.execute();
        }
    }

    public FocusedShimmerGradient(float glowWidth, float theta, float maxAlpha, float averageSpeed, View attachedView) {
        // Initialize members
        mAnimations = new AnimatorSet();
        mGradient = null;
        mMatrix = new Matrix();
        mFadeStartPos = 0.0f;
        mMaxAlpha = 25.0f;
        mLeftCanvasPadding = 0.0f;
        mTopCanvasPadding = 0.0f;
        mXTranslation = 0.0f;
        mAttachedView = null;
        mTheta = theta;
        mGlowWidth = glowWidth;
        mAttachedView = attachedView;
        mAverageSpeed = averageSpeed;
        mMaxAlpha = maxAlpha;

        // ObjectAnimator finds setXTranslation from the property name XTranslation, so renaming
        // that setter breaks the sweep. With RESTART and a repeat count of 15, the sweep plays 16
        // times in all.
        mTranslationAnimator = ObjectAnimator.ofFloat(this, "XTranslation", new float[] {
            0.0f,
            1.0f
        });
        mTranslationAnimator.setRepeatMode(ValueAnimator.RESTART);
        mTranslationAnimator.setRepeatCount(15);
        // Each frame rebuilds the shader matrix from mXTranslation and asks the attached view, if
        // any, to redraw on the next animation frame.
        mTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                setupGradientMatrix();

                View view = mAttachedView;
                if (view != null && IS_ENABLED)
                    view.postInvalidateOnAnimation();
            }
        });
        mAnimations.play(mTranslationAnimator);
        mAnimations.setInterpolator(new DecelerateAccelerateInterpolator(0.142F));
        mAlphaGaussian = new int[64];
        setupColorGaussian(mMaxAlpha);
        // Null positions spread the 64 colors evenly from x 0 to mGlowWidth, and CLAMP extends the
        // end colors beyond that range.
        mGradient = new LinearGradient(0.0F, 0.0F, mGlowWidth, 0.0F, mAlphaGaussian, null, android.graphics.Shader.TileMode.CLAMP);

    }

   /**
    * Returns null while the shimmer is disabled, so callers must check before use.
    */
   public static FocusedShimmerGradient getShimmerGradient() {
        if(IS_ENABLED) {
            return sShimmerGradient;
        } else
            return null;
    }

    public void setXTranslation(float translation) {
        mXTranslation = translation;
    }

    public void setupAndPlayAnimation(View attachedView, float theta, float glowWidth, float maxWidth, float averageSpeed, float leftCanvasPadding, float topCanvasPadding) {
        // Any running sweep is cancelled first, even when the shimmer is disabled.
        mAnimations.cancel();

        if(!IS_ENABLED) return;

        mTheta = theta;
        mAverageSpeed = averageSpeed;
        mLeftCanvasPadding = leftCanvasPadding;
        mTopCanvasPadding = topCanvasPadding;

        // The bell curve is rebuilt before mMaxAlpha is updated, because the check below still
        // compares against the old value to decide whether to rebuild the gradient.
        if(mMaxAlpha != maxWidth) {
            setupColorGaussian(maxWidth);
        }

        // If either changed, regenerate gradient
        if((mGlowWidth != glowWidth) || (mMaxAlpha != maxWidth)) {
            mGlowWidth = glowWidth;
            mMaxAlpha = maxWidth;
            mGradient = new LinearGradient(0.0F, 0.0F, mGlowWidth, 0.0F, mAlphaGaussian, null, android.graphics.Shader.TileMode.CLAMP);
        }

        int w = attachedView.getWidth();
        int h = attachedView.getHeight();
        mAttachedView = attachedView;
        // 22 percent of the view width, for example 66 for a 300 pixel view.
        mFadeStartPos = 0.22F * (float)w;
        double thetaRadians = (float)Math.toRadians(mTheta);
        // The band is tilted by theta, so its horizontal extent is glowWidth / cos(theta); with
        // the shared defaults, 400 / cos 45 degrees is about 565.7.
        mTopEdgeWidth = (float)((double)mGlowWidth / Math.cos(thetaRadians));
        // Translation at which the glow has fully left the view
        float sweepEnd = (float)h / (float)Math.tan(thetaRadians) + (float)w;
        // Example: a 300 by 200 view at 45 degrees gives sweepEnd 200 + 300 = 500 and a total of
        // 565.7 + 500 = 1065.7. At speed 100 that is about 10.66 s, set below as 10657 ms, and
        // short sweeps are held to at least one second.
        float totalDistance = mTopEdgeWidth + sweepEnd;
        float remFullDuration = Math.max(totalDistance / mAverageSpeed, 1.0F);
        // Starting at minus the top edge width puts the whole band left of the view.
        mXTranslation = -mTopEdgeWidth;
        setupGradientMatrix();
        mTranslationAnimator.setFloatValues(new float[] {
                -mTopEdgeWidth, sweepEnd
        });
        mTranslationAnimator.setDuration((long)(remFullDuration * 1000.0F));
        mTranslationAnimator.setStartDelay(30L);
        // Vertical extent of the tilted band, glowWidth / sin(theta), also about 565.7 at 45
        // degrees.
        mRightEdgeHeight = (float)((double)mGlowWidth / Math.sin(thetaRadians));

        if(IS_ENABLED) {
            if(mAttachedView == null)
                throw new IllegalStateException("startAnimation() called with no view attached");

            setXTranslation(-mTopEdgeWidth);
            setupGradientMatrix();
            mAnimations.start();
            mAttachedView.postInvalidateOnAnimation();
        }
    }

    public final void setupColorGaussian(float maxAlpha) {
        // Each entry is maxAlpha * exp(-t*t / 190) with t from -32 to 31, placed in the alpha byte
        // over white; for maxAlpha 21 the center entry i = 32 gives 0x15FFFFFF. Only the low 8
        // bits of the alpha survive the shift, so values above 255 lose their high bits.
        for (int i = 0; i < 64; i++) {
            int t = i - 32;
            mAlphaGaussian[i] = (int) ((double) maxAlpha * Math.exp(((double)-(t * t)) / 190D));
            mAlphaGaussian[i] = (mAlphaGaussian[i] << 24) + 0xffffff;
        }
        // Both ends are forced to 0, fully transparent, so the clamped area outside the band adds
        // nothing.
        mAlphaGaussian[0] = 0;
        mAlphaGaussian[63] = 0;
    }

    public final void setupGradientMatrix() {
        mGradient.getLocalMatrix(mMatrix);
        // setRotate replaces whatever the matrix held, rotating the horizontal gradient by theta
        // degrees about the origin. The gradient is then shifted right by the sweep offset plus
        // left padding and down by the top padding.
        mMatrix.setRotate(mTheta);
        mMatrix.postTranslate(mXTranslation + mLeftCanvasPadding, mTopCanvasPadding);
        mGradient.setLocalMatrix(mMatrix);
    }

    public void stopAnimation() {
        mAnimations.cancel();
        // Resetting to the start offset keeps a later draw from showing the band mid-sweep, and
        // clearing mAttachedView stops the update listener from invalidating the old view.
        mXTranslation = -mTopEdgeWidth;
        setupGradientMatrix();
        mAttachedView = null;
    }

}
