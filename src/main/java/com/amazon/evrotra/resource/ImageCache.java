/*
 * Reference-counts drawable handles by name in a map and keeps a running byte estimate of the
 * ready ones. acquire raises the count of an entry already in the map, or takes the drawable back
 * from the LRU and inserts it with a count of one. put stores or replaces an entry while keeping
 * any existing count. release lowers the count, and at zero removes the entry, cancels a pending
 * load and hands a ready drawable to the LRU.
 */
package com.amazon.evrotra.resource;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.amazon.evrotra.util.func.Optional;

import java.util.HashMap;
import java.util.Map;

public class ImageCache
{
    public final static String TAG = "Evrotra_" + ImageCache.class.getSimpleName();
    public final Map<String, CacheEntry> m_imageCache = new HashMap<>();
    public int m_cacheSizeBytes = 0;
    public final ILRUCache m_lru;

    public ImageCache(final ILRUCache lruCache)
    {
        m_lru = lruCache;
    }

    /**
     * Returns null when the name is in neither the map nor the LRU.
     */
    public ResourceCache.DrawableHandle acquire(final String name)
    {
        final CacheEntry entry = m_imageCache.get(name);
        if(entry != null)
        {
            entry.mRefCount++;
            return entry.mResource;
        }
        else
        {
            // check if our LRU has anything cached,
            final Optional<Drawable> loaded = m_lru.release(name);
            // An empty Optional means the LRU has nothing under this name.
            if(!loaded.mNone)
            {
                // resource is still soft-resident in memory from the LRU, immediately insert into our cache
                final ResourceCache.DrawableHandle resource = new ResourceCache.DrawableHandle();
                resource.init(loaded.get());
                // A new entry made by put starts at a count of 1, which stands for this acquire.
                put(name, resource);
                return resource;
            }
            // resource has not been written to or is still pending
            return null;
        }
    }

    public void put(final String name, final ResourceCache.DrawableHandle resource)
    {
        final CacheEntry oldEntry = m_imageCache.get(name);
        // Replacing an entry keeps its count, so releases from earlier holders still balance.
        final int refCount = (oldEntry != null) ? oldEntry.mRefCount : 1;

        if(oldEntry != null)
        {
            // Subtracting the old size before adding the new one counts each name only once in the
            // total.
            m_cacheSizeBytes -= oldEntry.getBytes();
        }
        final CacheEntry entry = new CacheEntry(name, resource, refCount);
        m_imageCache.put(name, entry);

        updateBytes(name);
        traceImageCacheSize();
    }

    public void release(final String name)
    {
        final CacheEntry entry = m_imageCache.get(name);
        if(entry == null)
        {
            Log.e(TAG, "Unable to release resource " + name + "that doesn't exist");
            return;
        }

        entry.mRefCount--;
        // For example, after two acquires the first release takes the count from 2 to 1 and keeps
        // the entry; the second takes it to 0 and evicts it.
        if(entry.mRefCount == 0)
        {
            // cancel the request if it's in process
            if(entry.mResource.mState == ResourceCache.DrawableHandle.State.Pending)
            {
                // Only a load that is still pending is cancelled; a ready drawable goes to the LRU
                // below.
                entry.mResource.mTask.cancel(false);
            }
        }
        else if(entry.mRefCount < 0)
        {
            throw new RuntimeException("Resource " + entry.mName + " has been double-freed");
        }

        if(entry.mRefCount == 0)
        {
            // evict from our hard-resident storage
            final CacheEntry reference = m_imageCache.remove(name);
            if(reference != null)
            {
                // Pending or cancelled handles are dropped rather than passed to the LRU.
                if(reference.mRefCount == 0 && reference.mResource.isReady())
                {
                    // pass ownership onto our LRU for soft eviction tracking
                    m_lru.acquire(reference.mName, reference.mResource.mDrawable);
                }
                m_cacheSizeBytes -= reference.getBytes();
            }
            traceImageCacheSize();
        }
    }

    public final void traceImageCacheSize()
    {
        final float KILOBYTES_DIV = 1024.0f;
        // Rounds up, so 3000 bytes gives 2.93 and logs 3 KB; an empty cache logs 0.
        final int sizeKb = (int)Math.ceil(m_cacheSizeBytes / KILOBYTES_DIV);
        Log.d(TAG, "Image Cache Size (KB): " + sizeKb);
    }

    /**
     * Adds the entry's size without subtracting anything, so it must follow a subtraction or a
     * fresh insert, as in put.
     */
    public void updateBytes(final String name)
    {
        final CacheEntry entry = m_imageCache.get(name);
        if(entry != null)
        {
            m_cacheSizeBytes += entry.getBytes();
        }
    }

    public class CacheEntry
    {
        public CacheEntry(final String name, final ResourceCache.DrawableHandle resource, final int refCount)
        {
            mName = name;
            mResource = resource;
            mRefCount = refCount;
        }
        public int getBytes()
        {
            // return trace info based on the size of our underlying data
            if(mResource.isReady())
            {
                final boolean transparent =
                        (mResource.mDrawable.getOpacity() == PixelFormat.TRANSLUCENT) || (mResource.mDrawable.getOpacity() == PixelFormat.TRANSPARENT);
                // Assumes 4 bytes per pixel with alpha and 3 without: a 100×50 opaque image counts
                // 15000 bytes, a translucent one 20000.
                return mResource.mDrawable.getIntrinsicWidth() * mResource.mDrawable.getIntrinsicHeight() * (transparent ? 4 : 3);
            }
            else
            {
                return 0;
            }
        }
        public String mName;
        public ResourceCache.DrawableHandle mResource;
        public int mRefCount;
    }
}
