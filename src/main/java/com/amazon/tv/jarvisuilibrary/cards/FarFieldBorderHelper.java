package com.amazon.tv.jarvisuilibrary.cards;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.amazon.tv.jarvisuilibrary.R;

/**
 * Class that handles border computation for the far field border.
 */
public class FarFieldBorderHelper implements IBorderHelper {
    /**
     * The alpha of this color is replaced by setAlpha on every draw.
     */
    public static final int BORDER_COLOR = Color.argb(0, 206, 206, 206);
    public final Paint mBorderPaint;
    public float mTargetScaleDown;
    public LinearGradient mBorderShader;

    /**
     * Constructor for the Far Field border helper that creates the border color and paint object.
     */
    public FarFieldBorderHelper() {
        mTargetScaleDown = 0.10f;
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(10);
        mBorderPaint.setColor(BORDER_COLOR);
    }

    @Override
    public void drawBorder(final float mSelectionLevel, final float mClickLevel, final View view,
                           final Canvas canvas) {
        int imgHeight = view.getMeasuredHeight();
        Resources res = view.getResources();
        int imgWidth = view.getMeasuredWidth();
        float borderWidth = res.getDimension(R.dimen.border_width);
        float halfBorderWidth = borderWidth / 2;

        // 255 is 100% opaque, 0 is complete transparency
        // 127 is ~50% opaque
        // 204 is ~80% opaque
        final int borderAlpha = Math.round(255 * 0.8f * mSelectionLevel);
        mBorderPaint.setAlpha(borderAlpha);

        if (borderAlpha >= 1) {
            int color1 = res.getColor(R.color.border_start_color);
            int color2 = res.getColor(R.color.border_end_color);
            int[] shader = { color1, color2, color1 };

            // The gradient runs from the bottom-right corner to the top-left, with the start color
            // at both ends. It is rebuilt on every draw.
            mBorderShader = new LinearGradient(imgWidth + halfBorderWidth,
                imgHeight  + halfBorderWidth, -halfBorderWidth,
                -halfBorderWidth, shader, null, Shader.TileMode.CLAMP);

            mBorderPaint.setShader(mBorderShader);
            // l, t, r, b is measured from outside to inside, which is important to make border clipped in a rounded rectangle
            canvas.drawRoundRect(-5, -5, imgWidth + 5, imgHeight + 5, 6, 6, mBorderPaint);
        }
    }

}
