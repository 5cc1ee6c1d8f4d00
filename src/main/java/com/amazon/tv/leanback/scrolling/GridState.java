/*
 * Layout state for grids that adds a partial-visibility flag, on by default, and collapse fields
 * that ScaleSelectedTransform reads to hide or fade items lying outside the parent.
 */
package com.amazon.tv.leanback.scrolling;

public class GridState extends LayoutState implements IPartialItemVisibility {
    public boolean mShowPartiallyVisibleItems;

    public boolean mCollapsible;
    public float mCollapsedLevel;


    public GridState() {
        // Starts at distance-to-selected 1, so the grid is not selected at first.
        super(1.0F);
        mShowPartiallyVisibleItems = true;
        mCollapsible = false;
        mCollapsedLevel = 0.0F;
        mCollapsedLevel = 0.0F;
    }


    @Override
    public void setShowPartiallyVisibleItems(boolean show) {
        mShowPartiallyVisibleItems = show;
    }


    @Override
    public boolean showPartiallyVisibleItems() {
        return mShowPartiallyVisibleItems;
    }

    public void setCumulativeRowCatchup(float cumulativeRowCatchup) {
    }
}
