package com.amazon.tv.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.FontUtils;
import com.amazon.tv.util.TextDelimiter;

/**
 * TextView that applies font, text shadow, delimited text and locale settings from attributes, and
 * always lays out left to right.
 */
public class FontableTextView extends TextView {
    public int mShadowColor = 0;
    public boolean mLocaleBasedOnPfm = false;

    @Override
    public boolean canResolveLayoutDirection() {
        return true;
    }

    @Override
    public int getLayoutDirection() {
        return LAYOUT_DIRECTION_LTR;
    }

    /**
     * Without attributes, no font, shadow or delimited text is applied.
     */
    public FontableTextView(Context context) {
        super(context);
    }

    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypefaceFromAttr(attrs);
    }

    public FontableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypefaceFromAttr(attrs);
    }

    private void setTextShadow(boolean shouldDrawText) {
        Resources resources = getResources();

        if (shouldDrawText) {
            // get the shadow xy position from resources
            float dx = resources.getDimension(R.dimen.ux_shadow_dx) ;
            float dy = resources.getDimension(R.dimen.ux_shadow_dy) ;

            // get the shadow radius from resources
            float radius = resources.getDimension(R.dimen.ux_shadow_radius);

            setShadowLayer(radius, dx, dy, mShadowColor);
        } else {
            // A zero radius removes the shadow layer.
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        }
    }

    /**
     * Applies the font, shadow, delimited text and locale attributes given in the layout.
     */
    private void setTypefaceFromAttr(final AttributeSet attrs) {

        final Context context = getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView);
        parseStyleAttrs(a);
    }

    public boolean getLocaleBasedOnPfm() {
        return  mLocaleBasedOnPfm;
    }

    /**
     * Recycles the array, so callers must not use it afterward. Reached from setTextAppearance
     * too, so an appearance without textShadow clears an existing shadow.
     */
    public final void parseStyleAttrs(final TypedArray a) {
        final int fontFace = a.getInt(R.styleable.FontableTextView_fontFace, -1);
        if (!isInEditMode()) {
            FontUtils.setFont(this, fontFace);
        }

        final boolean textShadow = a.getBoolean(R.styleable.FontableTextView_textShadow, false);
        if (textShadow) {
            final int defaultShadowColor = getResources().getColor(R.color.ux_shadow_color);
            // When textShadow is false, mShadowColor keeps its previous value, starting at 0.
            mShadowColor = a.getColor(R.styleable.FontableTextView_android_shadowColor, defaultShadowColor);
        }

        setTextShadow(textShadow);
        // Load the delimited text
        final CharSequence delimitedText = a.getText(R.styleable.FontableTextView_delimitedText);
        // Use the delimited text if we don't have any text set yet.
        if (TextUtils.isEmpty(getText()) && !TextUtils.isEmpty(delimitedText)) {
            setDelimitedText(delimitedText);
        }

        mLocaleBasedOnPfm =
                a.getBoolean(R.styleable.FontableTextView_localeBasedOnPFM, false);
        if (mLocaleBasedOnPfm) {
            FontUtils.setTextViewLocaleBasedOnPfm(this);
        }

        a.recycle();
    }

    public void setColorFilter(ColorFilter cf) {
        getPaint().setColorFilter(cf);
        invalidate();
    }

    /**
     * Set text and process the delimiters
     * @param delimitedText The raw text to set.
     */
    public void setDelimitedText(final CharSequence delimitedText){
        setDelimitedText(delimitedText, null);
    }

    public void setLocaleBasedOnPfm(final boolean localeBasedOnPfm) {
        mLocaleBasedOnPfm = localeBasedOnPfm;
        FontUtils.setTextViewLocale(this, localeBasedOnPfm);
    }

    @Override
    public void setTextAppearance(final Context context, final int resid) {
        super.setTextAppearance(context, resid);
        final TypedArray a = getContext().obtainStyledAttributes(resid, R.styleable.FontableTextView);
        parseStyleAttrs(a);
    }

    /**
     * Set text and process the delimiters
     * @param delimitedText The raw text to set.
     * @param type The {@link android.widget.TextView.BufferType}
     */
    public void setDelimitedText(final CharSequence delimitedText,
                                 final BufferType type) {

        CharSequence textToUse = delimitedText;
        //If the text isn't empty perform the replacements
        if(!TextUtils.isEmpty(delimitedText)) {
            // Null or empty text goes to setText unchanged.
            textToUse = TextDelimiter.performReplacements(delimitedText);
        }

        //Set the text for the cleaned up text
        //with our buffer type if we got it
        if(type == null) {
            super.setText(textToUse);
        } else {
            super.setText(textToUse, type);
        }
    }
}
