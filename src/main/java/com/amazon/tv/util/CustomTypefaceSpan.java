package com.amazon.tv.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import java.util.EnumMap;
import java.util.Map;

/**
 * A TypefaceSpan that draws with a given Typeface (the platform span only takes a family name).
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    /**
     * One span per font, shared by the views that style text with it.
     */
    public static final Map<FontUtils.FontType, TypefaceSpan> sCachedSpans =
            new EnumMap<>(FontUtils.FontType.class);

    public final Typeface mTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        final Typeface old = paint.getTypeface();
        final int oldStyle = old == null ? 0 : old.getStyle();
        // Keeps a bold or italic style the font itself lacks by faking it.
        final int fake = oldStyle & ~mTypeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(mTypeface);
    }
}
