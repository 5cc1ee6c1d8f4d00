package com.amazon.tv.carousel.minidetails;

import com.amazon.tv.carousel.adapter.CarouselListener;

/**
 * MiniDetails Manager for carousel.
 *
 * @param <ViewType> The mini-details view ViewType.
 */
public class MiniDetailsManager<ViewType extends IMiniDetailsView> extends CarouselListener {
    /**
     * Style name for the mini-details views, stored as given without checks.
     */
    public String mStyle;

}
