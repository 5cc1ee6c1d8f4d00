package com.amazon.evrotra.resource;

import android.graphics.drawable.Drawable;

import com.amazon.evrotra.GlobalConfiguration;
import com.amazon.evrotra.util.func.Optional;

import java.util.ArrayList;

/**
 * Entries are ordered oldest first; index 0 is the least recently acquired.
 */
public class LRUCache implements ILRUCache
{
    public static class Entry
    {
        public Entry(final String key, final Drawable value)
        {
            mKey = key;
            mValue = value;
        }
        public String mKey;
        public Drawable mValue;
    }

    public ArrayList<Entry> mEntries = new ArrayList<>();
    public long mHighWaterMark = 0;

    @Override
    public void acquire(final String key, final Drawable drawable)
    {
        final int keyIndex = getKeyIndex(key);
        if(keyIndex == INVALID_KEY)
        {
            // insert as the newest entry
            mEntries.add(new Entry(key, drawable));

            // see if we need to evict
            long sizeInBytes = 0;
            // Sums width*height in pixels from newest to oldest; with mHighWaterMark 10000, a
            // newest 60x100 (6000) plus an older 80x80 (6400) reach 12400, so the 80x80 and
            // everything older are evicted.
            for (int i = mEntries.size(); --i >= 0; )
            {
                final Drawable bitmap = mEntries.get(i).mValue;

                final int w = bitmap.getIntrinsicWidth();
                final int h = bitmap.getIntrinsicHeight();
                sizeInBytes += (w * h);
                if(sizeInBytes > mHighWaterMark)
                {
                    // evict this entry and everything older
                    for (int j = 0; j <= i; j++)
                    {
                        final Drawable bmp = mEntries.get(j).mValue;
                        GlobalConfiguration.Instance.mImageLoader.free(bmp);
                    }
                    mEntries.subList(0, i + 1).clear();
                    break;
                }
            }
        }
        else
        {
            // promote to top of list
            mEntries.add(mEntries.remove(keyIndex));
        }
    }

    private final static int INVALID_KEY = -1;
    /**
     * Linear scan returning the first matching index, or -1.
     */
    public final int getKeyIndex(final String key)
    {
        for(int i = 0; i < mEntries.size(); i++)
        {
            if(mEntries.get(i).mKey.equals(key))
            {
                return i;
            }
        }
        return INVALID_KEY;
    }

    @Override
    public Optional<Drawable> release(final String key)
    {
        // check for validity
        final int keyIndex = getKeyIndex(key);
        if(keyIndex == INVALID_KEY)
        {
            return Optional.None;
        }
        else
        {
            // create a local reference to allow the scene to continue to use the resource in the presence of eviction
            final Drawable value = mEntries.remove(keyIndex).mValue;

            // note that we have no need to recycle the resource because the scene is still actively using it via the returned reference
            return Optional.of(value);
        }
    }
}
