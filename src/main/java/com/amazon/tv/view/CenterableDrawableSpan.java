/*
 * Draws an image span centred vertically on the text of its line rather than resting on the
 * baseline.
 */
package com.amazon.tv.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class CenterableDrawableSpan extends DynamicDrawableSpan {
    public final Drawable mDrawable;
    /**
     * Reused on every draw so that no font-metrics object is allocated per frame.
     */
    public final Paint.FontMetricsInt mFontMetrics;

    public CenterableDrawableSpan(Drawable b) {
        super(ALIGN_BASELINE);
        mDrawable = b;
        mFontMetrics = new Paint.FontMetricsInt();
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int baseline, int bottom, Paint paint)
    {
        canvas.save();
        paint.getFontMetricsInt(mFontMetrics);
        float textHeight = -mFontMetrics.ascent + mFontMetrics.descent;
        // Offset from the line bottom. E.g. bottom 40, ascent -30 and descent 10 give a text
        // height of 40, so a drawable 20 high starts at 40 - 20 - 10 = 10. The drawable's bounds
        // must already be set.
        float tn = bottom - textHeight * 0.5f - mDrawable.getBounds().height() * 0.5f;
        canvas.translate(x, tn);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }
}
