/*
 * Contract for objects holding a flag that says whether items only partly inside their parent stay
 * visible.
 */
package com.amazon.tv.leanback.scrolling;

public interface IPartialItemVisibility {
    void setShowPartiallyVisibleItems(boolean showPartiallyVisibleItems);

    boolean showPartiallyVisibleItems();
}
