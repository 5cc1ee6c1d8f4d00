package com.amazon.tv.jarvisuilibrary.cards;

/**
 * Interface for applying a border to a given view.
 */
public interface IBorderedView {
    /**
     * Setter for the level of opacity of the border.
     * @param level A number representing the range of transparency of the border 0 being no border
     *              and 1 being full border opacity.
     */
    void setSelectionLevel(float level);
}
