package com.amazon.tv.carousel;

import java.util.ArrayList;

/**
 * Keeps track of the currently displayed regions of the page.
 */
public class RegionOfInterest {
    /**
     * List of listeners for the region of interest.
     */
    public final ArrayList<RegionOfInterestListener> listeners;

    /**
     * The listener list is final and changed only in place. All three counters start at zero.
     */
    public int mNumberOfTransactions;
    public int first;
    public int second;

    /**
     * Constructs a {@link RegionOfInterest} object.
     */
    public RegionOfInterest() {
        listeners = new ArrayList<RegionOfInterestListener>();
        mNumberOfTransactions = 0;
        first = 0;
        second = 0;
    }
}
