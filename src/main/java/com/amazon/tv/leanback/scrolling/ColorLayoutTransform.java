/*
 * Tints every TextView and ImageView inside an item according to its distance from the cursor,
 * walking the item's view tree recursively. transformItemView turns the distance into a select
 * percentage scaled by mFocusEffect and blends default and select colors for text and for images.
 * colorView then applies both colors, descending through ViewGroups.
 */
package com.amazon.tv.leanback.scrolling;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ColorLayoutTransform extends LayoutTransform<LayoutState> {
    public final int mDefaultTextViewColor;
    public final int mSelectTextViewColor;
    public final int mDefaultImageViewColor;
    public final int mSelectImageViewColor;
    /**
     * Scales how strongly the select color shows; it is 1 by default, and at 0 every item keeps
     * the default colors.
     */
    public float mFocusEffect;


    public final int blendColor(int color1, int color2, float ratio) {
        float a = lerp((float)Color.alpha(color1), (float)Color.alpha(color2), ratio);
        float r = lerp((float)Color.red(color1), (float)Color.red(color2), ratio);
        float g = lerp((float)Color.green(color1), (float)Color.green(color2), ratio);
        float b = lerp((float)Color.blue(color1), (float)Color.blue(color2), ratio);
        return Color.argb(Math.round(a), Math.round(r), Math.round(g), Math.round(b));
    }

    public final void colorView(View view, int textColor, int imageColor) {
        // A tag under key Integer.MAX_VALUE stops coloring for this view and its whole subtree.
        if (view.getTag(Integer.MAX_VALUE) != null) {
            return;
        }

        if (view instanceof TextView) {
            ((TextView)view).setTextColor(textColor);
        } else {
            // An ImageView gets an SRC_IN filter and ends this branch; only ViewGroups are
            // recursed into.
            if (view instanceof ImageView) {
                ((ImageView)view).setColorFilter(imageColor, PorterDuff.Mode.SRC_IN);
                return;
            }

            if (view instanceof ViewGroup) {
                for(int count = 0; count < ((ViewGroup)view).getChildCount(); ++count) {
                    View childView = ((ViewGroup)view).getChildAt(count);
                    this.colorView(childView, textColor, imageColor);
                }
            }
        }

    }


    public void transformItemView(View view, float index, float distance, int subIndex) {
        super.transformItemView(view, index, distance, subIndex);
        float selectPercent = 0.0F;
        if (mFocusEffect != 0.0F) {
            // Reverse of the distance: distance 0 gives 1, distance 0.5 with a focus effect of 0.8
            // gives 0.5 × 0.8 = 0.4, and distance 1 or more gives 0.
            selectPercent = (1.0F - Math.min(Math.abs(distance), 1.0F)) * mFocusEffect;
        }

        int textColor = blendColor(mDefaultTextViewColor, mSelectTextViewColor, selectPercent);
        // When the image colors equal the text colors, the second blend is skipped and the text
        // result is reused.
        int imageColor = textColor;
        if (mDefaultTextViewColor != mDefaultImageViewColor || mSelectTextViewColor != mSelectImageViewColor) {
            imageColor = blendColor(mDefaultImageViewColor, mSelectImageViewColor, selectPercent);
        }

        colorView(view, textColor, imageColor);
    }


    public final float lerp(float start, float end, float fraction) {
        return end * fraction + (1.0F - fraction) * start;
    }


    public ColorLayoutTransform(int defaultTextViewColor, int selectTextViewColor, int defaultImageViewColor, int selectImageViewColor, LayoutState layoutState) {
        super(layoutState);
        // Full focus effect unless changed later through the public field.
        mFocusEffect = 1.0F;
        mDefaultTextViewColor = defaultTextViewColor;
        mSelectTextViewColor = selectTextViewColor;
        mDefaultImageViewColor = defaultImageViewColor;
        mSelectImageViewColor = selectImageViewColor;
    }
}
