// Stand-in for the Proteus layout renderer (not served here): the context views are inflated in,
// with the renderer's resources, image loader and event callback.
package com.flipkart.android.proteus;

import android.content.Context;
import android.content.ContextWrapper;

public class ProteusContext extends ContextWrapper {
    private final ProteusResources mResources;
    private final ProteusLayoutInflater.ImageLoader mImageLoader;
    private final ProteusLayoutInflater.Callback mCallback;
    private ProteusLayoutInflater mInflater;

    public ProteusContext(final Context base, final ProteusResources resources,
            final ProteusLayoutInflater.ImageLoader imageLoader,
            final ProteusLayoutInflater.Callback callback) {
        super(base);
        mResources = resources;
        mImageLoader = imageLoader;
        mCallback = callback;
    }

    public ProteusLayoutInflater getInflater() {
        if (mInflater == null) {
            mInflater = new ProteusLayoutInflater(this);
        }
        return mInflater;
    }

    public ProteusResources getProteusResources() {
        return mResources;
    }

    public ProteusLayoutInflater.ImageLoader getLoader() {
        return mImageLoader;
    }

    public ProteusLayoutInflater.Callback getCallback() {
        return mCallback;
    }
}
