/*
 * String-keyed drawable store: acquire hands a drawable over, release asks for it back as an
 * Optional.
 */
package com.amazon.evrotra.resource;

import android.graphics.drawable.Drawable;

import com.amazon.evrotra.util.func.Optional;

/**
 * Generic LRU populated by Drawables
 */
public interface ILRUCache
{
    void acquire(final String key, final Drawable drawable);
    Optional<Drawable> release(final String key);
}
