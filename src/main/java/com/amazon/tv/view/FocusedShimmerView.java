package com.amazon.tv.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amazon.tv.uilibrary.R;

/**
 * A subclass of {@link android.view.View} that draws a focused shimmer effect in the parent
 * view's bounds. The effect is performed by using a {@link android.graphics.drawable.Drawable}
 * for the edges to draw in addition to providing a {@link android.graphics.Paint} object for a
 * {@link android.graphics.Shader} with a gradient color and a specified translation to the Canvas.
 */
public class FocusedShimmerView extends View {

    /**
     * Shared by every button that shows a shimmer; created on first getInstance call and never
     * cleared here.
     */
    public static FocusedShimmerView sInstance;

    public View mParentView;
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable mEdgeDrawable = null;

    public FocusedShimmerView(final Context context) {
        super(context);
        mEdgeDrawable = new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.box_edge_x_y));
        // ADD blending lightens the pixels under the gradient instead of painting over them.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
    }

    /**
     * Built on the application context, so the cached instance holds no reference to the first
     * caller's context.
     */
    public static FocusedShimmerView getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new FocusedShimmerView(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Attempts to perform an layout with the provided parameters. If the bounds of this view are
     * already what is specified here, this will be a no-op.
     */
    public boolean attemptLayout(final int left, final int top, final int right, final int bottom) {
        // Returns false and skips layout when the bounds are unchanged, so callers can call this
        // on every setup.
        if (getLeft() == left && getRight() == right && getTop() == top && getBottom() == bottom) {
            //No layout needed
            return false;
        }
        layout(left, top, right, bottom);
        return true;
    }

    @Override
    public void draw(final Canvas canvas) {
        final FocusedShimmerGradient shimmerGradient = FocusedShimmerGradient.getShimmerGradient();

        // Nothing is drawn until setupAndPlayAnimation has given the paint a shader and a shared
        // gradient exists.
        if (mPaint.getShader() == null || shimmerGradient == null) {
            return;
        }

        float xTrans = shimmerGradient.mXTranslation;
        final float fadeStartPos = shimmerGradient.mFadeStartPos;
        float alpha = 1f;
        // Fades out once the sweep passes the fade start. Example: fadeStartPos 100, xTrans 150,
        // averageSpeed 140 gives alpha 1 - 80/140 ≈ 0.43; alpha reaches 0 when xTrans is
        // averageSpeed/1.6 past the fade start, then stays clamped.
        if (xTrans > fadeStartPos) {
            final float trans = (xTrans - fadeStartPos) * 1.6f;
            alpha = 1f - trans / shimmerGradient.mAverageSpeed;
            alpha = Math.min(Math.max(alpha, 0f), 1f);
        }
        setAlpha(alpha);
        mPaint.setAlpha((int)(255f * alpha));
        mEdgeDrawable.setAlpha((int) (255f * alpha));

        // Both clipRect calls below are undone by restore, so the clips do not reach the host's
        // canvas.
        canvas.save();
        final int left = getLeft();
        final int right = getRight();
        final int top = getTop();
        final int bottom = getBottom();
        final int width = getWidth();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawRect(left, top, right, bottom, mPaint);

        // Right edge strip, 2 px wide. It trails the top sweep by the view width. Example: width
        // 200 and xTrans 250 put its top 50 px below the view's top.
        mEdgeDrawable.setBounds(right - 2,
                (int) (xTrans - width) + top,
                right,
                (int) (xTrans - width + shimmerGradient.mRightEdgeHeight) + top);
        mEdgeDrawable.draw(canvas);

        // Excludes the right 2 px column so the top strip does not overdraw the right-edge strip.
        canvas.clipRect(left, top, right - 2, bottom);
        mEdgeDrawable.setBounds((int) xTrans + left,
                top,
                (int) (xTrans + shimmerGradient.mTopEdgeWidth) + left,
                top + 2);
        mEdgeDrawable.draw(canvas);

        canvas.restore();
    }

    public View getParentView() {
        return mParentView;
    }

    /**
     * Prepares and plays the animation for the shimmer effect. The shared gradient is attached to
     * this view, so the effect is played on one {@link android.view.View} at a time.
     *
     * @param parentView the view on which to perform this effect
     * @param angle the angle of the gradient
     * @param averageSpeed the average speed of the shimmer effect
     * @param deltaSpeed the variance in speed of the shimmer effect
     * @param shimmerThickness thickness of the shimmer
     */
    public void setupAndPlayAnimation(final View parentView, final float angle, final float averageSpeed,
                                      final float deltaSpeed, final float shimmerThickness) {
        final FocusedShimmerGradient shimmerGradient = FocusedShimmerGradient.getShimmerGradient();
        if (shimmerGradient == null) {
            return;
        }

        mParentView = parentView;
        final int left = getLeft();
        final int top = getTop();
        shimmerGradient.setupAndPlayAnimation(this, angle, averageSpeed, deltaSpeed, shimmerThickness,
                left, top);


        // Only swaps the shader when the shared gradient differs from the one already set.
        if (mPaint.getShader() == null || !shimmerGradient.mGradient.equals(mPaint.getShader())) {
            mPaint.setShader(shimmerGradient.mGradient);
        }
    }

    public void stopAnimation() {
        final FocusedShimmerGradient shimmerGradient = FocusedShimmerGradient.getShimmerGradient();
        // Only the view the gradient is attached to may stop it, so a late call from another view
        // leaves the running shimmer alone.
        if (shimmerGradient == null || shimmerGradient.mAttachedView != this) {
            return;
        }

        shimmerGradient.stopAnimation();
        mParentView = null;
    }

}
