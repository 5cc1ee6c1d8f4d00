package com.amazon.tv.carousel.view;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * A carousel item view whose content is inflated from a layout resource into it.
 */
public class InflatedCarouselItemView extends CarouselItemView {

    public final int mLayoutResId;

    public InflatedCarouselItemView(Context context, int layoutResId) {
        super(context);
        mLayoutResId = layoutResId;
        LayoutInflater.from(context).inflate(layoutResId, this, true);
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }
}
