/*
 * Declares an empty public class in this package, with no members.
 */
package com.amazon.tv.carousel.view;

public class PagingCarouselView$1
{
}
