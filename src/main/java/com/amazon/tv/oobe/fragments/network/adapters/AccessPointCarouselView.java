package com.amazon.tv.oobe.fragments.network.adapters;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.tv.carousel.CarouselView;

/**
 * The carousel of WirelessFragment's network list (R.id.network_wifi_list): a one-row carousel over a
 * {@link HeaderViewListAdapter}, whose rows are plain views. Center or Enter clicks the selected row.
 */
public class AccessPointCarouselView extends CarouselView<HeaderViewListAdapter> {
    public AccessPointCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccessPointCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshImages() {
        // The rows carry no cover images; redrawing them is all there is to do.
        requestUpdate();
    }
}
