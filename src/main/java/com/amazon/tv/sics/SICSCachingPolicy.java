/*
 * Keeps images loaded for the items in and around a PagingView's region of interest. The
 * constructor subscribes to region and item list events and loads the current region at once.
 * release removes both listeners. Each update widens the completely visible range by mBufferImages
 * on each side and clamps it to the adapter. It then asks ImageManager to load every item's file
 * identifier inside one transaction, which is committed even if a load throws.
 */
package com.amazon.tv.sics;

import android.widget.Adapter;

import com.amazon.sics.IFileIdentifier;
import com.amazon.tv.carousel.CoverItemProvider;
import com.amazon.tv.carousel.ItemListListener;
import com.amazon.tv.carousel.PagingView;
import com.amazon.tv.carousel.RegionOfInterest;
import com.amazon.tv.carousel.RegionOfInterestListener;
import com.amazon.tv.util.Releasable;
import com.amazon.tv.util.Utils;

/**
 * Loads images with a Caching policy reacting to updates in the <code>PagingView</code>'s
 * <code>RegionOfInterest</code> so that an adequate number of images are always loaded.
 */
public class SICSCachingPolicy
implements RegionOfInterestListener, ItemListListener, Releasable {
    public final ImageManager mImageManager;
    public final PagingView mPagingView;
    public int mBufferImages = 5; // number to preload ahead and behind the RegionOfInterest
    /**
     * While false, update returns at once and loads nothing.
     */
    public boolean mEnabled = true;
    public ImageManager.UrlParams mImageParams;

    public SICSCachingPolicy(ImageManager imageManager,
                             PagingView pagingView,
                             ImageManager.UrlParams params) {
        mImageManager = imageManager;

        mPagingView = pagingView;
        mPagingView.addRegionOfInterestListener(this);
        mPagingView.addItemListListener(this);

        mImageParams = params;

        // Load the images for the current region right away
        update();
    }

    @Override
    public void release() {
        mPagingView.removeRegionOfInterestListener(this);
        mPagingView.removeItemListListener(this);
    }

    public void update() {
        RegionOfInterest rangePair = mPagingView.getRegionOfInterest();
        update(rangePair.first, rangePair.second);
    }

    /**
     * For example, with visible indices 10 to 14, a buffer of 5 and 30 items, the preload range is
     * 5 up to but excluding 19, so items 5 to 18 are loaded.
     */
    public final void update(int firstCompletelyVisibleIndex, int lastCompletelyVisibleIndex) {
        if (!mEnabled) {
            return;
        }

        Adapter adapter = mPagingView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();

        int firstPreloadIndex = 0;
        int lastPreloadIndex = 0;
        // When first equals last, both bounds stay 0 and the loop loads nothing, though an empty
        // transaction is still started and committed for a non-empty adapter.
        if (firstCompletelyVisibleIndex != lastCompletelyVisibleIndex) {
            // There are completely visible items
            firstPreloadIndex = Math.max(0, firstCompletelyVisibleIndex - mBufferImages);
            lastPreloadIndex = Math.min(count, lastCompletelyVisibleIndex + mBufferImages);
        }

        Adapter preloadAdapter = mPagingView.getAdapter();
        if (preloadAdapter != null && !preloadAdapter.isEmpty()) {
            int itemCount = preloadAdapter.getCount();

            // Wraps around the end of the list: with first 28, last 3, a buffer of 5 and 30 items,
            // the range 23 to 8 becomes 23 to 38, and the modulo below maps it to items 23 to 29,
            // then 0 to 7.
            if (firstPreloadIndex > lastPreloadIndex) {
                lastPreloadIndex += itemCount;
            }
            mImageManager.startTransaction("SICSCachingPolicy.loadImages()");
            try {
            for (int preloadIndex = firstPreloadIndex; preloadIndex < lastPreloadIndex; ++preloadIndex) {
                int index = preloadIndex % itemCount;
                if (index < 0) {
                    index += itemCount;
                }
                // Every adapter item must be a CoverItemProvider, or the cast throws
                // ClassCastException; null items are skipped.
                CoverItemProvider item = (CoverItemProvider) preloadAdapter.getItem(index);
                if (item != null) {
                    IFileIdentifier fileId = Utils.getFileIdentifier(item, mImageParams);
                    mImageManager.loadImage(fileId);
                }
            }
            } finally {
                mImageManager.commitTransaction();
            }
        }
    }

    /**
     * Each region change reloads the images around the new range.
     */
    @Override
    public void onRegionOfInterestChanged(int firstCompletelyVisibleIndex, int lastCompletelyVisibleIndex) {
        update(firstCompletelyVisibleIndex, lastCompletelyVisibleIndex);
    }

}
