package com.amazon.tv.carousel;

import android.widget.Adapter;

/**
 * Interface to a carousel.
 *
 */
public interface PagingView {
    /**
     * Add an item list listener.
     *
     * @param listener The listener to add
     */
    void addItemListListener(ItemListListener listener);

    /**
     * Remove an item list listener previously registered.
     *
     * @param listener The listener to remove
     */
    void removeItemListListener(ItemListListener listener);

    /**
     * Gets the adapter
     *
     * @return The adapter
     */
    Adapter getAdapter();

    /**
     * Get the carousel's region of interest.
     *
     * @return The region of interest object to update with the items of interest
     */
    RegionOfInterest getRegionOfInterest();

    /**
     * Adds a {@link RegionOfInterestListener} to the region of interest.
     *
     * @param listener The listener
     */
    void addRegionOfInterestListener(RegionOfInterestListener listener);

    /**
     * Removes a {@link RegionOfInterestListener} from the region of interest.
     *
     * @param listener The listener
     */
    void removeRegionOfInterestListener(RegionOfInterestListener listener);

    /**
     *  Refreshes the images of the views.
     */
    void refreshImages();
}
