/*
 * Carousel row that gates which cover images may appear and when they become visible. A
 * left-to-right load index marks how far covers may show; canShowImage reports this to covers, and
 * onDraw raises the index one loaded cover at a time, either at once or through a delayed spill
 * runnable. A pop-in mode can hold back the whole visible region until enough covers have loaded,
 * or until a delayed runnable gives up waiting. Every delayed runnable is posted to one shared
 * Handler and tracks whether it is pending, so later posts and resets can cancel it. A SICS
 * caching policy is rebuilt whenever the image manager changes.
 */
package com.amazon.tv.carousel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.amazon.sics.IFileIdentifier;
import com.amazon.sics.ISicsImage;
import com.amazon.sics.SicsOperationProgress;
import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.carousel.CoverItemProvider;
import com.amazon.tv.carousel.OnCategoryChangeListener;
import com.amazon.tv.carousel.PagingView;
import com.amazon.tv.carousel.RegionOfInterest;
import com.amazon.tv.carousel.RegionOfInterestListener;
import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.amazon.tv.sics.ImageManager;
import com.amazon.tv.sics.SICSCachingPolicy;
import com.amazon.tv.util.Utils;

public class PagingCarouselView extends CarouselView1D implements PagingView, RegionOfInterestListener, CoverLoadPolicy {
    /**
     * Life cycle of the pop-in wait: PENDING while posted, FINISHED once it has run, INACTIVE
     * after cancel.
     */
    public enum PopInRunnableStatus {
        INACTIVE, PENDING, FINISHED
    }

    private static final int POP_IN_CHECK_START_DELAY = 500;        // Time before we should start checking if we should pop in
    private static final int SPILL_DELAY = 100;                     // Time before we should spill the buffer past visible
    private static final int SHOW_EVERYTHING_TIMEOUT = 10000;       // Time before checking whether all images were drawn
    /**
     * How onDraw treats the region after a reset: no gating, hold back until enough covers load or
     * the wait runs out, or show at once.
     */
    public enum PopIn {
        NONE, HIDE_UNTIL_ALL_VISIBLE_OR_TIMEOUT, IMMEDIATE
    }
    /**
     * Diagnostic check posted from onDraw; the pending flag lets the next draw remove the old post
     * before posting a new one.
     */
    public class CheckImagesLoadedRunnable implements Runnable {
        public boolean mIsPending = false;
        @Override
        public void run() {
            checkImagesLoaded();
            mIsPending = false;
        }
    }
    /**
     * Ends a pop-in wait: once run it redraws the region and marks itself FINISHED, so the next
     * onDraw goes past the hold-back and shows what has loaded.
     */
    public class WaitForPopInRunnable implements Runnable {
        public PopInRunnableStatus mStatus = PopInRunnableStatus.INACTIVE;

        /**
         * Removes the post only while pending; in every case the status returns to INACTIVE, so
         * onDraw may post it again.
         */
        public void cancel() {
            if (mStatus == PopInRunnableStatus.PENDING) {
                mHandler.removeCallbacks(this);
            }
            mStatus = PopInRunnableStatus.INACTIVE;
        }

        public PopInRunnableStatus getStatus() {
            return mStatus;
        }

        @Override
        public void run() {
            RegionOfInterest regionOfInterest = getRegionOfInterest();
            invalidateChildrenInRange(regionOfInterest.first,
                    regionOfInterest.second);
            mStatus = PopInRunnableStatus.FINISHED;
        }
    }

    /**
     * Deferred step of the load index; mIndex is set when posted and the index is only ever
     * raised, never lowered, when it runs.
     */
    public class SpillRunnable implements Runnable {
        public boolean mIsPending = false;
        public int mIndex;

        @Override
        public void run() {
            setLeftToRightLoadIndex(Math.max(mIndex,
                    getLeftToRightLoadIndex()));
            mIsPending = false;
        }

        public void cancel() {
            if (mIsPending) {
                mHandler.removeCallbacks(this);
            }
            mIsPending = false;
        }
    }

    public static final String TAG = PagingCarouselView.class.getSimpleName();

    /*
     * Number of images past the end of the viewport to cache.  Set to -1 to ignore this parameter
     * to allow SICSCachingPolicy to set an appropriate default.
     */
    public int mBufferImages = -1;
    /**
     * When false, the caching policy is kept but has its enabled flag cleared.
     */
    public boolean mEnableSics = true;
    public SICSCachingPolicy mSics;

    public boolean mLoadLeftToRight = true;

    public PopIn mPopIn;

    /*
     * Minimum number of consecutive images that need to be loaded before we show them on
     * screen. Just some examples...
     *
     * Example: If this number is 5, then we should at least wait for 5 images to be loaded before
     * showing them on screen.
     * Then again, if the number of first n-th images  < 5, then we would show all of them on
     * screen after loading them all.
     *
     * Example: If this number is greater than the number of images to show, then we wait for
     * all images to be loaded before showing them on screen.
     */
    public int mMinimumConsecutiveImages;

    /**
     * Exclusive upper bound: with left-to-right loading on, covers below this index may show their
     * images.
     */
    public int mLeftToRightLoadIndex;

    public final CheckImagesLoadedRunnable mCheckImagesLoadedRunnable = new CheckImagesLoadedRunnable();
    public final SpillRunnable mSpillRunnable;
    public final WaitForPopInRunnable mWaitForPopInRunnable;

    /**
     * Shared by all three runnables, so cancelling one never touches the others.
     */
    public final Handler mHandler = new Handler();
    public boolean mAllImagesLoaded = false;

    @Override
    public OnCategoryChangeListener getOnCategoryChangeListener() {
        return null;
    }

    @Override
    public void setOnCategoryChangeListener(OnCategoryChangeListener onCategoryChangeListener) {
        // Do nothing, categories are not supported
    }

    @Override
    public boolean getLoadLeftToRight() {
        return mLoadLeftToRight;
    }

    /**
     * Set whether images should be loaded left-to-right
     *
     * @param loadLeftToRight true to load images left-to-right
     */
    public void setLoadLeftToRight(boolean loadLeftToRight) {
        mLoadLeftToRight = loadLeftToRight;
        RegionOfInterest regionOfInterest = getRegionOfInterest();
        invalidateChildrenInRange(regionOfInterest.first, regionOfInterest.second);
    }

    public PagingCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagingCarouselView(Context context, AttributeSet attrs,
            int defStyleId) {
        super(context, attrs, defStyleId);

        // Starts at 1 so that only index 0 may show until onDraw advances it. The minimum of
        // MAX_VALUE means the pop-in hold-back ends only when the whole region is loaded.
        // Registering as a listener lets scrolling raise the index.
        mLoadLeftToRight = LauncherLibrarySettings.sInstance.getLoadLeftToRight();
        mSpillRunnable = new SpillRunnable();
        mWaitForPopInRunnable = new WaitForPopInRunnable();
        mLeftToRightLoadIndex = 1;
        mPopIn = PopIn.NONE;
        mMinimumConsecutiveImages = Integer.MAX_VALUE;
        addRegionOfInterestListener(PagingCarouselView.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The selected child sees the key first, but only while this view is enabled; the
        // carousel's own handling runs only if the child does not consume it.
        boolean handled = false;
        View selectedView = getSelectedView();
        if (selectedView != null && isEnabled()) {
            handled = selectedView.onKeyDown(keyCode, event);
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        View selectedView = getSelectedView();
        if (selectedView != null && isEnabled()) {
            handled = selectedView.onKeyUp(keyCode, event);
        }
        if (!handled) {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * Sets the number of images to buffer
     *
     * @param numBufferImages Number of images past the end of the viewport to cache.  Set to -1
     *     to clear this value and use the default value set by the CachingPolicy.
     */
    public void setNumBufferImages(int numBufferImages) {
        // A negative value is stored but not pushed to the current policy, so the policy keeps its
        // own buffer size until it is rebuilt.
        mBufferImages = numBufferImages;
        if (mSics != null && mBufferImages >= 0) {
            mSics.mBufferImages = mBufferImages;
            mSics.update();
        }
    }

    @Override
    public void setImageManager(ImageManager imageManager) {
        // Acts only on a real change. The old policy is released before a new one is built from
        // the adapter's image URL params, so an adapter must already be set. Any stored buffer
        // override is reapplied to the new policy.
        if (imageManager != mImageManager) {
            super.setImageManager(imageManager);
            if (mSics != null) {
                mSics.release();
            }
            ImageManager.UrlParams urlParams = getAdapter().getImageUrlParams();
            mSics = new SICSCachingPolicy(mImageManager, this, urlParams);
            if (mBufferImages >= 0) {
                mSics.mBufferImages = mBufferImages;
                mSics.update();
            }
            setSicsEnabled(mEnableSics);
        }
    }

    public void setSicsEnabled(boolean enabled) {
        // Acts only on a change. Enabling refreshes images through the policy's paging view and
        // then updates the policy. Disabling only clears the flag.
        if (mEnableSics != enabled) {
            mEnableSics = enabled;
            if (mSics != null) {
                if (enabled) {
                    mSics.mEnabled = true;
                    mSics.mPagingView.refreshImages();
                    mSics.update();
                } else {
                    mSics.mEnabled = false;
                }
            }
        }
    }

    public final void increaseLeftToRightLoadIndex(int index) {
        // Never lowers the index; setLeftToRightLoadIndex is the only path that can move it down.
        setLeftToRightLoadIndex(Math.max(index, getLeftToRightLoadIndex()));
    }

    private void setLeftToRightLoadIndex(int index) {
        // Only the covers between the old and new index are redrawn, because only their
        // canShowImage answer changed; the range is ordered so that it works for a fall as well as
        // a rise.
        if (mLeftToRightLoadIndex != index) {
            int oldIndex = mLeftToRightLoadIndex;
            mLeftToRightLoadIndex = index;
            getRegionOfInterest();
            if (index > oldIndex) {
                invalidateChildrenInRange(oldIndex, index);
            } else {
                invalidateChildrenInRange(index, oldIndex);
            }
        }
    }

    private int getLeftToRightLoadIndex() {
        return mLeftToRightLoadIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Outline: decide pop-in, possibly return early to keep hiding, then advance the load
        // index, drop fade-in on pop-in, and rearm the diagnostic timer.
        RegionOfInterest regionOfInterest = getRegionOfInterest();
        // mPopIn represents what happened to the objects in the viewPort previously. The possible
        // types are:
        // NONE
        // HIDE_UNTIL_ALL_VISIBLE_OR_TIMEOUT
        // IMMEDIATE
        boolean shouldPopIn = false;

        if (mPopIn == PopIn.HIDE_UNTIL_ALL_VISIBLE_OR_TIMEOUT) {
            int consecutiveImagesLoaded = getConsecutiveImagesLoaded(regionOfInterest);
            int regionWidth = regionOfInterest.second - regionOfInterest.first;

            // A full region always pops in. For region (3,8), width 5: three loaded leading covers
            // are not enough while the minimum is MAX_VALUE, but they are enough if the minimum is
            // 3.
            shouldPopIn = (consecutiveImagesLoaded == regionWidth) ||
                          (consecutiveImagesLoaded >= mMinimumConsecutiveImages);
            if (!shouldPopIn) {
                // First miss: post the wait and return, so the index does not advance and covers
                // stay hidden. While it is pending, later draws return too. Once it has FINISHED,
                // the draw falls through with shouldPopIn false and shows what has loaded.
                if (mWaitForPopInRunnable.getStatus() == PopInRunnableStatus.INACTIVE) {
                    mWaitForPopInRunnable.cancel();
                    mHandler.postDelayed(mWaitForPopInRunnable, POP_IN_CHECK_START_DELAY);
                    mWaitForPopInRunnable.mStatus = PopInRunnableStatus.PENDING;
                    return;
                } else if (mWaitForPopInRunnable.getStatus() == PopInRunnableStatus.PENDING) {
                    return;
                }
            }
        } else if (mPopIn == PopIn.IMMEDIATE) {
            shouldPopIn = true;
        }

        // Pop-in is decided once per reset; from here on draws take the normal path and the wait
        // runnable is back to INACTIVE.
        mPopIn = PopIn.NONE;
        mWaitForPopInRunnable.cancel();

        // We should not be in an illegal state where this can't load even the first item.
        increaseLeftToRightLoadIndex(regionOfInterest.first + 1);

        int imageIndex = regionOfInterest.first;
        // In a normal draw the scan stops at the current index, so at most one more cover is
        // unlocked per spill. A long scroll or a pop-in scans the whole region and unlocks at
        // once.
        boolean deferSpill = !isLongScrolling() && !shouldPopIn;
        int imageEndIndex =
                deferSpill ? Math.min(getLeftToRightLoadIndex(), regionOfInterest.second)
                        : regionOfInterest.second;
        // Stops at the first cover whose image is not loaded. Views that are not covers, including
        // null, count as loaded.
        for (; imageIndex < imageEndIndex; ++imageIndex) {
            View view = getChildView(imageIndex);
            if ((view instanceof DecoratedCoverView) &&
                    !((DecoratedCoverView)view).isImageLoaded()) {
                break;
            }
        }

        // Opens the scan's stop point as well. Example: region (3,8), index 4, cover 3 loaded: the
        // scan ends at 4, so newLoadIndex is 5, and without deferral cover 4 may show at once.
        int newLoadIndex = Math.max(getLeftToRightLoadIndex(), imageIndex + 1);
        if (getLeftToRightLoadIndex() != newLoadIndex) {
            // A spill already pending is left alone, so repeated draws do not push its delay back;
            // its stored index may then lag this draw's value.
            if (deferSpill) {
                if (!mSpillRunnable.mIsPending) {
                    mSpillRunnable.cancel();
                    mHandler.postDelayed(mSpillRunnable, SPILL_DELAY);
                    mSpillRunnable.mIndex = newLoadIndex;
                    mSpillRunnable.mIsPending = true;
                }
            } else {
                increaseLeftToRightLoadIndex(newLoadIndex);
            }
        }

        if (shouldPopIn) {
            // Covers revealed by a pop-in appear without the fade-in animation.
            for (int i = regionOfInterest.first; i < regionOfInterest.second; ++i) {
                View v = getChildView(i);
                if (v instanceof DecoratedCoverView) {
                    ((DecoratedCoverView) v).disableFadeInAnim();
                }
            }
        }

        // if we're in a 2D view we rely on the CarouselView2D to tell
        // us when the images actually all load and show up
        boolean isTwoDee = false;
        // Walks every ancestor, not only the direct parent.
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof CarouselView2D) {
                isTwoDee = true;
                break;
            }
        }
        if (!isTwoDee) {
            // Reposting on every draw means the check runs only after ten seconds without a draw.
            if (mCheckImagesLoadedRunnable.mIsPending) {
                mHandler.removeCallbacks(mCheckImagesLoadedRunnable);
            }
            mCheckImagesLoadedRunnable.mIsPending = false;
            mHandler.postDelayed(mCheckImagesLoadedRunnable, SHOW_EVERYTHING_TIMEOUT);
            mCheckImagesLoadedRunnable.mIsPending = true;
        }

    }

    /**
     * Only logs: it changes no state, and it writes output only when some cover in the region
     * reports its image as not drawn.
     */
    public final void checkImagesLoaded() {
        RegionOfInterest regionOfInterest = (RegionOfInterest)getRegionOfInterest();
        boolean allImagesDrawn = true;
        for (int i = regionOfInterest.first; i < regionOfInterest.second; ++i) {
            View view = getChildView(i);
            if ((view instanceof DecoratedCoverView) &&
                    !((DecoratedCoverView)view).isImageDrawn()) {
                allImagesDrawn = false;
                break;
            }
        }
        if (!allImagesDrawn) {
            regionOfInterest = (RegionOfInterest)getRegionOfInterest();
            Log.w(TAG, String.format("Images not all drawn after %d seconds. regionOfInterest="
                    + "(%d %d) ltrIndex=%d consecutiveImagesLoaded=%d",
                    SHOW_EVERYTHING_TIMEOUT / 1000,
                    regionOfInterest.first,
                    regionOfInterest.second,
                    getLeftToRightLoadIndex(),
                    getConsecutiveImagesLoaded(regionOfInterest)
            ));
            for (int i = regionOfInterest.first; i < regionOfInterest.second; ++i) {
                View view = getChildView(i);
                // Each item is read from the adapter by the same index as its child view; with no
                // adapter the item is null and the line reports an unknown type.
                Object item = getAdapter() != null ? getAdapter().getItem(i) : null;
                if ((view instanceof DecoratedCoverView) && item instanceof CoverItemProvider) {
                    CoverItemProvider provider = (CoverItemProvider) item;
                    DecoratedCoverView decoratedView = (DecoratedCoverView)view;
                    String currentStateString = "null";
                    String requestStateString = "null";
                    // Stacks have no single image to look up, so their states print as n/a; a
                    // single item whose image the global manager does not find prints null.
                    if (!provider.isStack()) {
                        IFileIdentifier identifier =
                                Utils.getFileIdentifier(provider, ImageManager.UrlParams.FOR_CAROUSEL);
                        ISicsImage image = ImageManager.sGlobalImageManager.getSicsImage(identifier);
                        if (image != null) {
                            currentStateString =
                                    image.getImageState(SicsOperationProgress.Current).toString();
                            requestStateString =
                                    image.getImageState(SicsOperationProgress.Request).toString();
                        }
                    } else {
                        currentStateString ="n/a";
                        requestStateString ="n/a";
                    }
                    Log.w(TAG, String.format("item %d: isStack=%b imageUrl=%s "
                            + "isImageLoaded=%b isImageDrawn=%b "
                            + "currentState=%s requestedState=%s",
                            i,
                            provider.isStack(),
                            provider.getImageUrl(),
                            decoratedView.isImageLoaded(),
                            decoratedView.isImageDrawn(),
                            currentStateString,
                            requestStateString
                    ));
                } else {
                    Log.w(TAG, String.format("item %d: unknown item or view type", i));
                }
            }
        }
    }

    @Override
    public boolean canShowImage(int imageIndex) {
        // With left-to-right loading off, every index may show. Otherwise, with index 3, only
        // covers 0, 1 and 2 may show.
        return !mLoadLeftToRight ||
                imageIndex < getLeftToRightLoadIndex();
    }

    public final void invalidateChildrenInRange(int oldIndex, int newIndex) {
        // The whole view is always invalidated; children are invalidated only where the index
        // range overlaps the region. Example: region (2,6), range 0 to 10, gives children 2 to 5.
        invalidate();
        RegionOfInterest regionOfInterest = getRegionOfInterest();
        for (int i = Math.max(regionOfInterest.first, oldIndex),
                endIndex = Math.min(regionOfInterest.second, newIndex);
                i < endIndex; ++i) {
            View view = getChildView(i);
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    public void onRegionOfInterestChanged(int first, int last2) {
        // Scrolling forward treats every cover before the new first index as unlocked; it never
        // lowers the index, and the first visible cover is unlocked by onDraw.
        increaseLeftToRightLoadIndex(first);
    }

    /**
     * Counts the number of consecutive images in the ViewPort that are loaded from first to last.
     * For example, if there are 5 images, <[x] [x] [ ] [x] [x]>, the number of consecutive
     * images is 2.
     *
     * @param regionOfInterest ended at regionOfInterest.second-1
     */
    public final int getConsecutiveImagesLoaded(RegionOfInterest regionOfInterest) {
        // Null entries and views that are not covers count as loaded, as in onDraw's scan.
        for (int imageIndex = regionOfInterest.first; imageIndex < regionOfInterest.second; imageIndex++) {
            View view = getChildView(imageIndex);
            if ((view instanceof DecoratedCoverView) &&
                    !((DecoratedCoverView)view).isImageLoaded()) {
                return imageIndex - regionOfInterest.first;
            }
        }

        return regionOfInterest.second - regionOfInterest.first;
    }

    @Override
    public void setAdapter(CarouselAdapter1D adapter) {
        // New data hides the region until enough covers load or the wait runs out.
        resetLeftToRightState(PopIn.HIDE_UNTIL_ALL_VISIBLE_OR_TIMEOUT);
        mAllImagesLoaded = false;
        super.setAdapter(adapter);
    }

    @Override
    public void onAdapterChanged() {
        // When the current adapter's data changes, covers pop in at once, with no wait.
        resetLeftToRightState(PopIn.IMMEDIATE);
        mAllImagesLoaded = false;
        super.onAdapterChanged();
    }

    @Override
    public void refreshImages() {
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            if (view instanceof DecoratedCoverView) {
                DecoratedCoverView coverView = (DecoratedCoverView)view;
                coverView.refreshImages();
            }
        }
        requestUpdate();
    }

    @Override
    public CarouselAdapter popAdapter() {
        // Unlike the other resets, this also puts the threshold back to MAX_VALUE, so the region
        // is held back until it has fully loaded.
        mAllImagesLoaded = false;
        setMinimumConsecutiveImages(Integer.MAX_VALUE);
        resetLeftToRightState(PopIn.HIDE_UNTIL_ALL_VISIBLE_OR_TIMEOUT);
        return super.popAdapter();
    }

    public final void resetLeftToRightState(PopIn popInType) {
        // Index 0 blocks every cover until the next onDraw raises it to the first visible index
        // plus one.
        setLeftToRightLoadIndex(0);
        mPopIn = popInType;

        // Cancels any pending spill and pop-in wait, so that one posted before the reset cannot
        // raise the index or end the wait for the new state.
        if (mSpillRunnable.mIsPending) {
            this.mHandler.removeCallbacks(mSpillRunnable);
        }
        mSpillRunnable.mIsPending = false;
        mWaitForPopInRunnable.cancel();
    }

    /**
     *
     * Returns true if all images within the regionOfInterest are loaded, false otherwise.
     *
     * @return true if all images within the regionOfInterest are loaded, false otherwise.
     */
    public boolean getAllImagesLoaded() {
        return mAllImagesLoaded;
    }

    public void setMinimumConsecutiveImages(int minimumConsecutiveImages) {
        mMinimumConsecutiveImages = minimumConsecutiveImages;
    }
}
