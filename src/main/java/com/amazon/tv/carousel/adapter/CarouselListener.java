package com.amazon.tv.carousel.adapter;

import android.view.View;

import com.amazon.tv.carousel.CarouselView;

/**
 * Override only events you are interested in.
 */
public abstract class CarouselListener implements ICarouselListener
{
    public void onCarouselEnter( CarouselView<?> carouselView )
    {
    }

    public void onCarouselItemSelected( CarouselView<?> carouselView, View carouselItemView, int position )
    {
    }

    public void onCarouselItemUnSelected( CarouselView<?> carouselView, View carouselItemView, int position )
    {
    }

    public void onCarouselItemViewDetached( CarouselView<?> carouselView, View carouselItemView )
    {
    }

    /**
     * Returning false means the click is not consumed.
     */
    public boolean onCarouselItemClicked( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        return false;
    }

    /**
     * Returning false means the long click is not consumed.
     */
    public boolean onCarouselItemLongClicked( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        return false;
    }

    public void onCarouselTapScrollStart( CarouselView<?> carouselView, View carouselItemView )
    {
    }

    public void onCarouselTapScrollEnd( CarouselView<?> carouselView, View carouselItemView )
    {
    }

    public void onCarouselLongScrollStart( CarouselView<?> carouselView )
    {
    }

    public void onCarouselLongScrollEnd( CarouselView<?> carouselView )
    {
    }

}
