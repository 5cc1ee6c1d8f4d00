package com.amazon.tv.oobe.fragments.demo.display;

import android.content.ContentResolver;

/**
 * The TIF channels DAO that gives access to the channels of the local TV input framework
 */
public class TIFChannelDao {
    /**
     * Only the resolver is held here; the channel query is built by DisplaySourceProvider.
     */
    public final ContentResolver mContentResolver;

    public TIFChannelDao(ContentResolver contentResolver) {
        mContentResolver = contentResolver;
    }
}
