package com.amazon.tv.util;

public abstract class Provider<T> {
    public abstract T get();

    /**
     * Told when the value of a provider it listens to has changed.
     */
    public interface OnChangedListener<T> {
        void onChanged(Provider<T> provider);
    }
}
