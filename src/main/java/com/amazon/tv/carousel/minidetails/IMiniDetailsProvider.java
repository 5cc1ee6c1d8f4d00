package com.amazon.tv.carousel.minidetails;

/**
 * The carousel mini details provider interface.
 *
 * @param <ViewType> The mini-details view type.
 */
public interface IMiniDetailsProvider<ViewType extends IMiniDetailsView> {

}
