package com.amazon.tv.util;

public abstract class Provider<T> {
    /**
     * OnChangedListener declares no methods, so implementers override nothing.
     */
    public interface OnChangedListener<T> {

    }
}
