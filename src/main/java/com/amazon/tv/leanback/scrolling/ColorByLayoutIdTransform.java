/*
 * Recolors chosen child views of each item, looked up by id, according to how far the item is from
 * the cursor. transformItemView first lets the base class set the selected state, then blends
 * between a select color and a default color using the clamped distance. The result becomes the
 * text color of the listed TextViews and an SRC_IN color filter on the listed ImageViews. A null
 * or empty id list turns that half off.
 */
package com.amazon.tv.leanback.scrolling;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ColorByLayoutIdTransform extends LayoutTransform {

    public final int mDefaultTextViewColor;
    public final int mSelectTextViewColor;
    public final int[] mTextViewIds;
    public final boolean mProcessTextViews;

    public final int mDefaultImageViewColor;
    public final int mSelectImageViewColor;
    public final int[] mImageViewIds;
    public final boolean mProcessImageViews;


    /**
     * Interpolates each ARGB channel separately and rounds to the nearest integer; ratio 0 gives
     * color1 and ratio 1 gives color2, e.g. 0xFF000000 to 0xFFFFFFFF at 0.5 gives 128 in each
     * color channel.
     */
    public final int blendColor(int color1, int color2, float ratio) {
        float a = lerp((float)Color.alpha(color1), (float)Color.alpha(color2), ratio);
        float r = lerp((float)Color.red(color1), (float)Color.red(color2), ratio);
        float g = lerp((float)Color.green(color1), (float)Color.green(color2), ratio);
        float b = lerp((float)Color.blue(color1), (float)Color.blue(color2), ratio);
        return Color.argb(Math.round(a), Math.round(r), Math.round(g), Math.round(b));
    }


    @Override
    public void transformItemView(View view, float index, float distance, int subIndex) {
        super.transformItemView(view, index, distance, subIndex);

        // A view tagged under key Integer.MAX_VALUE keeps its colors; only its selected state is
        // updated.
        if (view.getTag(Integer.MAX_VALUE) != null)
            return;

        // Distance is clamped to 1, so the item at the cursor gets the select color and any item
        // one or more positions away gets the default; at distance 0.25 the blend is 75% select
        // color.
        float selectPercent = Math.min(Math.abs(distance), 1.0F);
        if (mProcessTextViews) {
            int textColor = blendColor(mSelectTextViewColor, mDefaultTextViewColor, selectPercent);

            for(int index1 = 0; index1 < mTextViewIds.length; ++index1) {
                int textId = mTextViewIds[index1];
                View view1 = view.findViewById(textId);
                // An id that is not found, or that belongs to a view of another type, is ignored.
                if (view1 instanceof TextView) {
                    ((TextView)view1).setTextColor(textColor);
                }
            }
        }

        if (mProcessImageViews) {
            int imageColor = blendColor(mSelectImageViewColor, mDefaultImageViewColor, selectPercent);

            for(int index1 = 0; index1 < mImageViewIds.length; ++index1) {
                int textId = mImageViewIds[index1];
                View view1 = view.findViewById(textId);
                // SRC_IN keeps the drawable's alpha but replaces its color with the blended one.
                if (view1 instanceof ImageView) {
                    ((ImageView)view1).setColorFilter(imageColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }

    }


    public final float lerp(float start, float end, float fraction) {
        return end * fraction + (1.0F - fraction) * start;
    }


    public ColorByLayoutIdTransform(int defaultTextViewColor, int selectTextViewColor, int[] textViewIds, int defaultImageViewColor, int selectImageViewColor, int[] imageViewIds) {
        // The new LayoutState starts at distance-to-selected 1, so items are not marked selected
        // until that value moves toward 0.
        super(new LayoutState());
        mDefaultTextViewColor = defaultTextViewColor;
        mSelectTextViewColor = selectTextViewColor;
        mTextViewIds = textViewIds;
        // Worked out once here; the arrays are kept by reference, so later changes to the caller's
        // array change which views are colored.
        mProcessTextViews = mTextViewIds != null && mTextViewIds.length > 0;
        mDefaultImageViewColor = defaultImageViewColor;
        mSelectImageViewColor = selectImageViewColor;
        mImageViewIds = imageViewIds;
        mProcessImageViews = mImageViewIds != null && mImageViewIds.length > 0;
    }
}
