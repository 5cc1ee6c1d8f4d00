package com.amazon.tv.carousel.minidetails;

/**
 * An interface for setting the mini-details view listener.
 */
public interface IMiniDetailsView {
    /**
     * Set the mini-details view listener.
     *
     * @param listener The mini-details view listener.
     */
    void setListener(IMiniDetailsListener listener);
}
