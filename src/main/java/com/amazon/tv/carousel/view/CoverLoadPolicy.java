package com.amazon.tv.carousel.view;

/**
 * Set a load policy direction (LTR or RTL) for cover loading
 */
public interface CoverLoadPolicy {
    /**
     * Whether a cover image may be shown for the given delay.
     */
    boolean canShowImage(int delay);
    /**
     * True means covers load left to right.
     */
    boolean getLoadLeftToRight();
}
