package com.amazon.tv.jarvisuilibrary.cards;

/**
 * Marker interface for scalable items on a browse screen.
 */
public interface IBrowseScalableView {
}
