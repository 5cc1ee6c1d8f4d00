package com.amazon.tv.carousel;

/**
 * Listener registered on a {@link PagingView}'s item list.
 */
public interface ItemListListener {
}
