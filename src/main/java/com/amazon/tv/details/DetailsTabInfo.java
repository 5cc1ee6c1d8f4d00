package com.amazon.tv.details;

/**
 * Optional variables for updating tabs for the details page.
 */
public class DetailsTabInfo {

    /**
     * mTabName is the row text. mIcon is a drawable resource id, or 0 for no icon.
     */
    public String mTabName;
    public int    mIcon;
}
