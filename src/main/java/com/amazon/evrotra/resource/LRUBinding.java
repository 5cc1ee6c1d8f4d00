package com.amazon.evrotra.resource;

import android.graphics.drawable.Drawable;

import com.amazon.evrotra.util.func.Optional;

/**
 * wrapper class to bind an LRU to a given scene source by prefixing its keys
 */
public class LRUBinding implements ILRUCache
{
    public LRUBinding(final String source, final ILRUCache cache)
    {
        mSource = source;
        mCache = cache;
    }
    @Override
    public void acquire(final String key, final Drawable drawable)
    {
        // Keys become "source:key", so sources "a" and "b" can both hold "icon" in one shared LRU.
        mCache.acquire(mSource + ":" + key, drawable);
    }

    @Override
    public Optional<Drawable> release(final String key)
    {
        return mCache.release(mSource + ":" + key);
    }

    public String mSource;
    public ILRUCache mCache;
}
