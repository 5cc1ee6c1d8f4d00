package com.amazon.tv.carousel;

/**
 * Listener for changes to a carousel's {@link RegionOfInterest}.
 */
public interface RegionOfInterestListener {
    /**
     * Method called when the {@link RegionOfInterest} changes.
     *
     * @param openPageNumber The page number that remains open in the carousel.
     * @param pageNumberOneMoveAway The page number that is one move away from staying open.
     */
    void onRegionOfInterestChanged(int openPageNumber, int pageNumberOneMoveAway);
}
