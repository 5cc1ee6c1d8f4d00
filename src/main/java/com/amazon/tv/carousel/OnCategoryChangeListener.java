package com.amazon.tv.carousel;

/**
 * Notify when the category changes
 */
public interface OnCategoryChangeListener {
}
