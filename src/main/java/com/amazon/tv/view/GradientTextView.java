package com.amazon.tv.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;

/**
 * TextView whose text fades vertically from the current text color at the top to a bottom color,
 * either once over all the text or again on each line (attribute gradientType: noGradient,
 * eachLine, allText).
 */
public class GradientTextView extends TextView {
    /** Plain text, no gradient. */
    public static final int GRADIENT_NONE = 1;
    /** The gradient restarts on every line. */
    public static final int GRADIENT_EACH_LINE = 2;
    /** One gradient spans all the text. */
    public static final int GRADIENT_ALL_TEXT = 3;

    public int mGradientStyle = GRADIENT_NONE;
    public ColorStateList mBottomColor;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientText);
        mGradientStyle = a.getInt(R.styleable.GradientText_gradientType, GRADIENT_NONE);
        mBottomColor = a.getColorStateList(R.styleable.GradientText_bottomColor);
        a.recycle();
    }

    /**
     * One of GRADIENT_NONE, GRADIENT_EACH_LINE or GRADIENT_ALL_TEXT; any other value draws plain
     * text.
     */
    public void setGradientStyle(int gradientStyle) {
        mGradientStyle = gradientStyle;
        invalidate();
    }

    /**
     * Color at the bottom of the gradient, picked for the view's drawable state like the text
     * color. Null draws plain text.
     */
    public void setBottomColor(ColorStateList bottomColor) {
        mBottomColor = bottomColor;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mBottomColor != null && mBottomColor.isStateful()) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        boolean gradient = mBottomColor != null && layout != null && layout.getLineCount() > 0
                && (mGradientStyle == GRADIENT_EACH_LINE || mGradientStyle == GRADIENT_ALL_TEXT);
        if (!gradient) {
            getPaint().setShader(null);
            super.onDraw(canvas);
            return;
        }
        int[] state = getDrawableState();
        int topColor = getTextColors().getColorForState(state, getCurrentTextColor());
        int bottomColor = mBottomColor.getColorForState(state, mBottomColor.getDefaultColor());
        // The text is drawn from the top padding down; the shader works in the same coordinates.
        float top = getExtendedPaddingTop() + layout.getLineTop(0);
        float bottom;
        Shader.TileMode mode;
        if (mGradientStyle == GRADIENT_EACH_LINE) {
            bottom = getExtendedPaddingTop() + layout.getLineBottom(0);
            mode = Shader.TileMode.REPEAT;
        } else {
            bottom = getExtendedPaddingTop() + layout.getLineBottom(layout.getLineCount() - 1);
            mode = Shader.TileMode.CLAMP;
        }
        getPaint().setShader(new LinearGradient(0, top, 0, Math.max(bottom, top + 1), topColor, bottomColor, mode));
        super.onDraw(canvas);
    }
}
