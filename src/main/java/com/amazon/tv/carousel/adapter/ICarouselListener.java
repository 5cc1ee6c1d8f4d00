package com.amazon.tv.carousel.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.amazon.tv.carousel.CarouselView;

/**
 * Interface providing multiple carousel adapter events.
 */
public interface ICarouselListener
{
    /**
     * Fired whenever a key is pressed while the carousel handles key input.
     *
     * @param carouselView The CarouselView that triggered the event
     * @param carouselItemView The item view of the currently selected item
     * @param position The index of the currently selected item
     * @param keyCode The pressed key code
     * @param keyEvent The event details for this press event
     * @return True if this event has been consumed by the callee.
     */
    boolean onCarouselKeyDown( CarouselView<?> carouselView, View carouselItemView, int position, int keyCode, KeyEvent keyEvent );

    /**
     * Fired whenever a new carousel view has been assigned.
     *
     * @param carouselView The CarouselView that got added to
     */
    void onCarouselViewAdded( CarouselView<?> carouselView );

    /**
     * Fired whenever a carousel view has been removed.
     *
     * @param carouselView The CarouselView that got removed
     */
    void onCarouselViewRemoved( CarouselView<?> carouselView );

    /**
     * Fired after the items of a carousel have changed.
     *
     * @param carouselView Carousel to setup views for.
     */
    void onCarouselItemsChanged( CarouselView<?> carouselView );

    /**
     * Fired if a carousel item needs to be setup.
     *
     * @param carouselView The CarouselView that will draw the item view
     * @param carouselItemView The view of the item
     * @param position The index of the item
     * @param absYPosition Y position in terms of how close the item is to the carousel focus position
     * @param nonScaledYPosition Y focus position
     */
    void onCarouselItemSetup( CarouselView<?> carouselView, View carouselItemView, int position, float absYPosition, float nonScaledYPosition );

    /**
     * Fired if a carousel item needs to be updated, for example when the item's
     * related data object has changed.
     *
     * @param carouselView The carouselView that will draw the item view
     * @param carouselItemView The view of the item
     * @param position The index of the item
     */
    void onCarouselItemUpdate( CarouselView<?> carouselView, View carouselItemView, int position );
}
