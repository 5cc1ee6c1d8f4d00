package com.amazon.tv.oobe.fragments.demo.display;

/**
 * Defines a base DisplaySource.
 *
 */
public interface DisplaySource<T> {

    /**
     * @return a UI friendly name for the DisplaySource
     */
    String getDisplayName();

}
