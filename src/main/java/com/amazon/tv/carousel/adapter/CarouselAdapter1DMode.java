/*
 * Modes that CarouselAdapter1D hands to each item view during setup.
 */
package com.amazon.tv.carousel.adapter;

public enum CarouselAdapter1DMode {
    ONE_D,
    TWO_D
}
