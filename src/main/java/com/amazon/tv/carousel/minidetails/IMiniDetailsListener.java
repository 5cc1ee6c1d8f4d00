package com.amazon.tv.carousel.minidetails;

import android.view.View;

/**
 * Receives click and focus-exit events from a mini-details view. MiniDetailsContainer hands the
 * same listener to every view it installs through IMiniDetailsView.setListener.
 */
public interface IMiniDetailsListener {
    /**
     * Called when an item in the mini-details view is clicked.
     *
     * @param view             The view associated with the mini-details item.
     * @param position         The mini-details item position.
     * @param jottingContainer The container view related to the mini-details item.
     */
    void onMiniDetailsItemClicked(View view, int position, View jottingContainer);

    /**
     * Called when focus leaves the mini-details view.
     *
     * @param view             The view associated with the mini-details item.
     * @param position         The mini-details item position.
     * @param jottingContainer The container view related to the mini-details item.
     */
    void onLeaveMiniDetails(View view, int position, View jottingContainer);
}
