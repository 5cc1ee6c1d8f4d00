/*
 * Holds a distance-to-selected value that transforms read and animate, where 0 marks the list as
 * selected; it defaults to 1.
 */
package com.amazon.tv.leanback.scrolling;

public class LayoutState {
    public float mDistanceToSelected;


    public LayoutState(float distanceToSelected) {
        mDistanceToSelected = 1.0f;
        mDistanceToSelected = distanceToSelected;
    }


    public LayoutState() {
        mDistanceToSelected = 1.0f;
    }
}
