/*
 * Draws a card's selection decoration: a rotated three-stop gradient stroke around the view,
 * followed by a shadow drawable extended past its edges. selectionLevel sets the alpha of both. A
 * nonzero clickLevel shrinks the view, insets the stroke and raises the border toward full
 * opacity. drawBorder reads the view's measured size, so the view must already be measured. The
 * paint, rectangles, matrix and cached gradient are fields reused on every call, and
 * BorderHelperProvider hands out one cached instance, so these fields are shared across the views
 * drawn with it.
 */
package com.amazon.tv.jarvisuilibrary.cards;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.tv.jarvisuilibrary.R;

/**
 * A helper class that draws a gradient border and a drop shadow around a view.
 */
public class ShadowBorderHelper implements IBorderHelper {
    /**
     * Each margin is the larger of a fixed value and ceil(0.15 × 50) = 8, so they resolve to 114,
     * 63, 63 and 52. They size the clip rectangle used before Android O.
     */
    public static final int LEFT_MARGIN = Math.max((int) 114, (int) Math.ceil(0.15f * 50.0f));
    public static final int TOP_MARGIN = Math.max((int) 63, (int) Math.ceil(0.15f * 50.0f));
    public static final int BOTTOM_MARGIN = Math.max((int) 63, (int) Math.ceil(0.15f * 50.0f));
    public static final int RIGHT_MARGIN = Math.max((int) 52, (int) Math.ceil(0.15f * 50.0f));
    private static final int BORDER_COLOR = Color.argb(0, 255, 255, 255);
    public final Drawable mShadowDrawable;
    public final Paint mBorderPaint;
    public final Rect mShadowRect;
    public final Rect mBorderRect;
    /**
     * With mTargetScaleDown 0.08, the view scale is 1 − 0.08 × clickLevel, for example 0.92 at a
     * full click.
     */
    public float mStartingScale;
    public float mTargetScaleDown;
    /**
     * Computed as 0.08 × 7.5 = 0.6 at a full click. It insets the border rectangle and shifts the
     * gradient endpoints.
     */
    public float mBorderClickTranslation;
    /**
     * Static and shared by all instances; the gradient is rotated by this many degrees about the
     * view centre.
     */
    public static float sDegree = 0;
    public Matrix mTransformationMatrix;
    public LinearGradient mBorderShader;
    /**
     * Size of the last gradient, compared with the current size to decide whether the cached
     * mBorderShader can be reused.
     */
    public float mLastWidth;
    public float mLastHeight;

    /**
     * Simple constructor for a shadow border
     * @param application The app this border is attached to.
     */
    public ShadowBorderHelper(final Application application) {
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowRect = new Rect();
        mBorderRect = new Rect();
        mStartingScale = 1.0f;
        mTargetScaleDown = 0.08f;
        mBorderClickTranslation = mTargetScaleDown * 7.5f;
        mTransformationMatrix = new Matrix();
        Resources resources = application.getResources();
        mShadowDrawable = resources.getDrawable(R.drawable.card_shadow, null);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals R.dimen.border_width, which drawBorder halves so the stroke is
        // centred on the view's edge.
        mBorderPaint.setStrokeWidth(resources.getDimension(R.dimen.border_width));
    }

    @Override
    public void drawBorder(final float selectionLevel, final float clickLevel,
                           final View view, final Canvas canvas) {
        int imgHeight = view.getMeasuredHeight();
        int imgWidth = view.getMeasuredWidth();

        // The border starts at 15% of 255, which is 38.25. A fully selected, unclicked card
        // therefore gets borderAlpha 38 while imageAlpha is 255.
        float borderStartingAlpha = 255.0f * 0.15f;

        // to provide an animation short-circuit, guard against non-zero border levels
        // 255 is 100% opaque, 0 is complete transparency
        // 127 is ~50% opaque
        final int imageAlpha = Math.round(selectionLevel * 255.0f);
        int borderAlpha = Math.round(selectionLevel * borderStartingAlpha);

        // Math for shadow bounds is center (0, 0) and x + drawable_size / 2
        // offsets are positive moving right, negative are moving left
        Resources res = view.getResources();
        float borderWidth = res.getDimension(R.dimen.border_width);
        float halfBorderWidth = borderWidth / 2;

        float borderScaleX = 0f;
        float borderScaleY = 0f;
        float borderTranslateXY = 0f;

        // Only a nonzero click writes the view's scale and offsets the border; at clickLevel 1 the
        // scale is 0.92 and the translation is 0.6.
        if (clickLevel != 0) {
            float scale = mStartingScale - clickLevel * mTargetScaleDown;
            float translation = mBorderClickTranslation * clickLevel;

            borderScaleX = translation;
            borderScaleY = translation;

            // clicking raises the border towards full opacity
            borderAlpha += Math.round((255.0f - borderStartingAlpha) * clickLevel);
            view.setScaleX(scale);
            view.setScaleY(scale);
            borderTranslateXY = translation;
        }

        // At selectionLevel 1 and clickLevel 1, the alpha becomes 38 + round(216.75) = 255, fully
        // opaque.
        mBorderPaint.setAlpha(borderAlpha);

        // Before Android O, the clip is replaced with the view rectangle grown by the margins.
        // This keeps the stroke and shadow, which are drawn at negative coordinates and past the
        // width and height, from being cut at the view's bounds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && (imageAlpha >= 1 || borderAlpha >= 1)) {
            mBorderRect.set(-LEFT_MARGIN, -TOP_MARGIN, RIGHT_MARGIN + imgWidth,
                    imgHeight + BOTTOM_MARGIN);
            canvas.clipRect(mBorderRect, Region.Op.REPLACE);
        }

        if (borderAlpha >= 1) {
            int color1 = res.getColor(R.color.border_start_color);
            int color2 = res.getColor(R.color.border_end_color);
            int[] shader = { color1, color2, color1 };
            // setRotate resets the matrix on each call and rotates it about the view centre.
            // postScale then enlarges it by (w + t) / w, where w is the size plus half a stroke
            // and t is the click translation.
            mTransformationMatrix.setRotate(sDegree, imgWidth / 2, imgHeight / 2);
            float borderWidthMeasure = imgWidth + halfBorderWidth;
            float borderHeightMeasure = imgHeight + halfBorderWidth;
            mTransformationMatrix.postScale((borderWidthMeasure + borderScaleX) / borderWidthMeasure,
                    (borderHeightMeasure + borderScaleY) / borderHeightMeasure);

            // The gradient is rebuilt only when none exists or the size changed. Otherwise the
            // cached one is reused with just its local matrix updated, so its endpoints keep the
            // click offsets it was built with.
            if (mBorderShader == null
                || borderWidthMeasure != mLastWidth
                || borderHeightMeasure != mLastHeight) {
                mBorderShader = new LinearGradient(borderWidthMeasure - borderScaleX,
                        borderHeightMeasure - borderScaleY,
                        -halfBorderWidth + borderTranslateXY,
                        -halfBorderWidth + borderTranslateXY, shader,
                        null, Shader.TileMode.CLAMP);
            }

            mLastWidth = borderWidthMeasure;
            mLastHeight = borderHeightMeasure;
            mBorderShader.setLocalMatrix(mTransformationMatrix);
            mBorderPaint.setShader(mBorderShader);
            // The rectangle starts half a stroke outside the view and is inset on every side by
            // the click translation.
            float imageBorderCornerRadius = res.getDimension(R.dimen.image_border_corner_radius);
            // l, t, r, b is measured from outside to inside, which is important to make border clipped in a rounded rectangle
            canvas.drawRoundRect(-halfBorderWidth + borderTranslateXY,
                    -halfBorderWidth + borderTranslateXY, borderWidthMeasure - borderScaleX,
                    borderHeightMeasure - borderScaleY, imageBorderCornerRadius,
                    imageBorderCornerRadius, mBorderPaint);
        }

        // The shadow alpha follows selectionLevel alone, so the shadow shows fully even when
        // borderAlpha is low.
        if (imageAlpha >= 1) {
            int shadowLeftOffset;
            int shadowRightOffset;
            int shadowTopOffset;
            int shadowBottomOffset;

            // Frame layouts use the frame_shadow_* offsets and other views use shadow_*. Each
            // offset pushes the drawable's bounds past the matching edge of the view.
            if (view instanceof FrameLayout) {
                shadowLeftOffset = (int) res.getDimension(R.dimen.frame_shadow_left_offset);
                shadowRightOffset = (int) res.getDimension(R.dimen.frame_shadow_right_offset);
                shadowTopOffset = (int) res.getDimension(R.dimen.frame_shadow_top_offset);
                shadowBottomOffset = (int) res.getDimension(R.dimen.frame_shadow_bottom_offset);
            } else {
                shadowLeftOffset = (int) res.getDimension(R.dimen.shadow_left_offset);
                shadowRightOffset = (int) res.getDimension(R.dimen.shadow_right_offset);
                shadowTopOffset = (int) res.getDimension(R.dimen.shadow_top_offset);
                shadowBottomOffset = (int) res.getDimension(R.dimen.shadow_bottom_offset);
            }

            mShadowRect.set(-shadowLeftOffset, -shadowTopOffset,
                    imgWidth + shadowRightOffset,
                    imgHeight + shadowBottomOffset);

            // The shadow is drawn after the border, so it lies on top wherever the two overlap.
            mShadowDrawable.setAlpha(imageAlpha);
            mShadowDrawable.setBounds(mShadowRect);
            mShadowDrawable.draw(canvas);
        }
    }
}
