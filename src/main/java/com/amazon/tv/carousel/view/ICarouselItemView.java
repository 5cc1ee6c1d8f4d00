/*
 * Contract for carousel item views; the boolean setters report whether a value changed, as
 * CarouselItemView implements them.
 */
package com.amazon.tv.carousel.view;

import com.amazon.tv.carousel.adapter.CarouselAdapter1DMode;

/**
 * Interface for carousel item views.
 */
public interface ICarouselItemView {
    boolean setDimmedAmount(float dimmedAmount);
    boolean setSelectAmount(float selectAmount);
    void setMode(CarouselAdapter1DMode mode);
}
