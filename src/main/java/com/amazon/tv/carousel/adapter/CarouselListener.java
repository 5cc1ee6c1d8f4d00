/*
 * Abstract ICarouselListener whose methods all do nothing, so subclasses override only the events
 * they need. It also declares ten further events that are not in ICarouselListener.
 * CarouselAdapter reaches those ten by casting each registered listener to this class. Boolean
 * methods return false, which leaves the event unconsumed.
 */
package com.amazon.tv.carousel.adapter;

import android.view.KeyEvent;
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

    public boolean onCarouselItemClicked( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        return false;
    }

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

    /**
     * Returning false means the key is not consumed.
     */
    public boolean onCarouselKeyDown( CarouselView<?> carouselView, View carouselItemView, int position, int keyCode, KeyEvent keyEvent )
    {
        return false;
    }

    public void onCarouselViewAdded( CarouselView<?> carouselView )
    {
    }

    public void onCarouselViewRemoved( CarouselView<?> carouselView )
    {
    }

    public void onCarouselItemsChanged( CarouselView<?> carouselView )
    {
    }

    /**
     * absYPosition and nonScaledYPosition arrive exactly as CarouselAdapter received them;
     * CarouselAdapter1D reads the same two values as its focus amounts.
     */
    public void onCarouselItemSetup( CarouselView<?> carouselView, View carouselItemView, int position, float absYPosition, float nonScaledYPosition )
    {
    }

    public void onCarouselItemUpdate( CarouselView<?> carouselView, View carouselItemView, int position )
    {
    }

}
