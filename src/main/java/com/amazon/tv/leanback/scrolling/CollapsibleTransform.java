/*
 * Layout transform over a GridState that forwards the partial-item visibility flag to that state
 * and calls setCumulativeRowCatchup(0) on it in init.
 */
package com.amazon.tv.leanback.scrolling;

public class CollapsibleTransform
        extends LayoutTransform<GridState>
        implements IPartialItemVisibility
{
    @Override
    public void init() {
        mLayoutState.setCumulativeRowCatchup(0.0F);
    }


    @Override
    public void setShowPartiallyVisibleItems(boolean showPartiallyVisibleItems) {
        // The flag is stored on the GridState, so any code reading that state sees the change.
        mLayoutState.setShowPartiallyVisibleItems(showPartiallyVisibleItems);
    }


    @Override
    public boolean showPartiallyVisibleItems() {
        return mLayoutState.showPartiallyVisibleItems();
    }


    public CollapsibleTransform(GridState layoutState) {
        super(layoutState);
    }
}
