/*
 * Toggle button that takes its font face from layout or text-appearance attributes and, when it
 * has no positive ID, uses the platform's internal switchWidget ID. init runs after the base
 * constructor has applied any ID from the layout, so an ID set there is kept.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ToggleButton;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.FontUtils;

import java.lang.reflect.Field;

public class FontableToggleButton extends ToggleButton {
    public static final String TAG = FontableToggleButton.class.getSimpleName();

    public FontableToggleButton(Context context) {
        super(context);
        init();
    }

    public FontableToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypefaceFromAttr(attrs);
        init();
    }

    public FontableToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypefaceFromAttr(attrs);
        init();
    }

    /**
     * If no ID is set, uses the system "switchWidget" ID, looked up by reflection.
     */
    public final void init() {
        // Check if ID is valid. If it's valid, skip rest of the code.
        if (getId() > 0) {
            return;
        }

        // The internal R class is reached by reflection; any failure, such as a missing class or
        // field, is logged and the view keeps its unset ID.
        try {
            Class<?> rIdCls = Class.forName("com.android.internal.R$id");
            Field f = rIdCls.getField("switchWidget");
            int switchWidgetId = f.getInt(null);

            setId(switchWidgetId);
        } catch (Throwable t) {
            Log.w(TAG, "init: exception", t);
        }
    }

    /**
     * Applies the font face given in the layout attributes.
     */
    private void setTypefaceFromAttr(final AttributeSet attrs) {
        final Context context = getContext();
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FontableToggleButton);

        setFont(a);
    }

    private void setFont(final TypedArray ta) {
        final int fontFace = ta.getInt(R.styleable.FontableToggleButton_fontFace, -1);
        // The array is recycled here, so callers must not read from it after this call.
        ta.recycle();

        if (!isInEditMode()) {
            FontUtils.setFont(this, fontFace);
        }
    }

    @Override
    public void setTextAppearance(final Context context, final int resid) {
        super.setTextAppearance(context, resid);

        // Re-reads the font face from the appearance style, since the base call applies only the
        // standard attributes.
        final TypedArray a = getContext().obtainStyledAttributes(resid, R.styleable.FontableToggleButton);
        setFont(a);
    }
}
