/*
 * Tracks one carousel item's view along the scroll axis (U) and the cross axis (V), and the scale
 * and pivot applied to it. The carousel drives it in order: createView gets or reuses a view and
 * measures it, the carousel sets the U and V extents and calls scaleView, and layoutView applies
 * those values to the view. detachView returns the view to the shared cache and resets the
 * extents. The carousel and adapter are shared collaborators and are never replaced.
 */
package com.amazon.tv.carousel;

import android.view.View;
import android.widget.AdapterView;

import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.util.Releasable;

import java.util.Queue;

/**
 * Represents a view associated with a carousel item with position, size, and
 * scaling information.
 */
public class CarouselItem implements Releasable {

    public final CarouselView<?> mCarousel;
    public final CarouselAdapter mAdapter;
    public final float mSelectedScale;
    public final float mUnselectedScale;

    public int mViewType = -1;
    public View mView = null;

    /**
     * Unscaled extent of the item along the scroll axis; layoutView applies mU0 as the
     * translation, while getU0 and getU1 shrink this span by the current scale.
     */
    public float mU0 = 0, mU1 = 0;
    public float mV0 = 0, mV1 = 0;

    public float mScale = 1;
    public float mScaleOrigin = 0;
    public float mPivotX = 0, mPivotY = 0;
    public float mSelectAmount = 0;
    /**
     * Half the growth from unselected to selected size, e.g. measured 200 with padding 20 at
     * scales 1.2 and 1.0 gives 0.5 * (216 - 180) = 18.
     */
    public float mSpacing = 0;
    /**
     * Set when the view is new or its measured size no longer matches the stored extents, so
     * layoutView re-lays it out once.
     */
    public boolean mLayoutView = false;
    public boolean mComputedSizes = false;

    public CarouselItem(final CarouselView<?> carousel, final CarouselAdapter adapter,
                        float selectedScale, float unselectedScale) {
        mCarousel = carousel;
        mAdapter = adapter;
        mSelectedScale = selectedScale;
        mUnselectedScale = unselectedScale;
    }

    public float getCenter() {
        final float u0 = getU0();
        final float size = getU1() - u0;
        return u0 + size * 0.5f;
    }

    /**
     * Scaling about mScaleOrigin moves both edges inward: with mU0=0, mU1=100, scale 0.5 and
     * origin 0.5, this start edge moves 25 to 25 plus padding and getU1 gives 75 minus padding.
     */
    public float getU0() {
        final float uSize = mU1 - mU0;
        final float uOffset = uSize * mScaleOrigin * (1 - mScale);
        return mU0 + uOffset + getPadding0();
    }

    public float getPadding0() {
        return ((mCarousel.isHorizontal()) ?
                mCarousel.getChildPadding().left : mCarousel.getChildPadding().top) * mScale;
    }

    public float getU1() {
        final float uSize = mU1 - mU0;
        final float uOffset = uSize * (1 - mScaleOrigin) * (1 - mScale);
        return mU1 - uOffset - getPadding1();
    }

    public float getPadding1() {
        return ((mCarousel.isHorizontal()) ?
                mCarousel.getChildPadding().right : mCarousel.getChildPadding().bottom) * mScale;
    }

    /**
     * Create the display view if necessary and update position and displays
     * information.
     *
     * @param i            Item index.
     * @param mViewCache   The view cache to fetch views from
     * @param selected     Whether the item is selected.
     * @param selectAmount Amount of selection passed to the adapter setup.
     * @param scale        Scale passed to the adapter setup.
     * @return The display view.
     */
    public View createView(int i, Queue<View> mViewCache, boolean selected, float selectAmount,
            float scale) {
        if (null == mView) {
            View convertView = (null == mViewCache) ? null : mViewCache.poll();
            mView = mAdapter.getView(i, convertView, mCarousel);
            mCarousel.setRtlLayoutDirection(this.mView);
            mViewType = mAdapter.getItemViewType(i);
            // If the adapter made a fresh view instead of reusing convertView, the polled view
            // goes back into the cache.
            if (null != convertView && mView != convertView) {
                mViewCache.add(convertView);
            }
            mLayoutView = true;
        }

        boolean setupDone = false;

        // Sizes are first measured at selectAmount 0 and scale 1, the unselected baseline, which
        // mSpacing needs.
        if (!mComputedSizes || mView.isLayoutRequested()) {
            mComputedSizes = true;
            mAdapter.onCarouselItemSetup(mCarousel, mView, i, 0, 1);

            mCarousel.measureChild(mView);
            mSpacing = 0.5f * (getScaledSize(mSelectedScale) - getScaledSize(mUnselectedScale));

            // The setup above already matches unless the item is selected or scaled.
            setupDone = (0 == selectAmount && 1 == scale) ? true : false;
        }

        mSelectAmount = selectAmount;
        mView.setSelected(selected);
        mView.setActivated(mCarousel.isActivated());

        if (!setupDone) {
            mAdapter.onCarouselItemSetup(mCarousel, mView, i, selectAmount, scale);
            mCarousel.measureChild(mView);
        }

        // Detect layout changes.
        final int measuredVSize = (null != mView)
                ? ((mCarousel.isHorizontal()) ? mView.getMeasuredHeight() : mView.getMeasuredWidth())
                : 0;
        // Flags a relayout when the new measure differs by more than 0.001 from the extent last
        // given by the carousel on either axis.
        mLayoutView |= Math.abs(getMeasuredUSize() - (mU1 - mU0)) > 0.001f
                || Math.abs(measuredVSize - (mV1 - mV0)) > 0.001f;

        return mView;
    }

    /**
     * Detach view from carousel. Add view to the cache for reuse if needed.
     *
     * @param mViewCache View cache to store detached view.
     */
    public void detachView(Queue<View> mViewCache) {
        if (null != mView) {
            mCarousel.removeViewInLayout(mView);

            // The view goes into the cache before the adapter is notified, and mView is cleared
            // only afterwards, so the adapter still receives the detached view.
            release();

            if (null != mViewCache) {
                mViewCache.add(mView);
            }

            mAdapter.onCarouselItemViewDetached(mCarousel, mView);

            mView = null;
            mViewType = AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        mU0 = mU1 = 0;
        mV0 = mV1 = 0;
        mSelectAmount = 0;
    }

    /**
     * @return The size that this carousel item (view) scales up to.
     */
    public float getScaledSize() {
        return getScaledSize(mScale);
    }

    /**
     * Return view's scaled size according to the stated scale.
     *
     * @param scale Scale factor.
     * @return Current size.
     */
    public float getScaledSize(float scale) {
        float size = getMeasuredUSize() * scale;
        size -= mCarousel.getPaddingU(mCarousel.getChildPadding()) * scale;
        return size;

    }

    public int getMeasuredUSize() {
        if (null != mView) {
            return (mCarousel.isHorizontal()) ?
                    mView.getMeasuredWidth() : mView.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * Needs a non-null mView; pivots are in pixels, with mScaleOrigin on the scroll axis and
     * vOrigin on the cross axis.
     */
    public void scaleView(float scale, float scaleOrigin, float vOrigin) {
        mScale = scale;
        mScaleOrigin = scaleOrigin;
        final int uSize = mView.getMeasuredWidth();
        final int vSize = mView.getMeasuredHeight();
        if (mCarousel.isHorizontal()) {
            mPivotX = uSize * mScaleOrigin;
            mPivotY = vSize * vOrigin;
        } else {
            mPivotX = uSize * vOrigin;
            mPivotY = vSize * mScaleOrigin;
        }
    }

    public void layoutView() {
        if (null != mView) {
            // Layout puts the view at zero on the scroll axis and spans mV0 to mV1 on the cross
            // axis; the scroll position comes only from the translation below.
            if (mLayoutView || mView.isLayoutRequested()) {
                if (mCarousel.isHorizontal()) {
                    mView.layout(0, (int) mV0, mView.getMeasuredWidth(), (int) mV1);
                } else {
                    mView.layout((int) mV0, 0, (int) mV1, mView.getMeasuredHeight());
                }
                mLayoutView = false;
            }

            if (mCarousel.isHorizontal()) {
                mView.setTranslationX(mU0);
            } else {
                mView.setTranslationY(mU0);
            }

            // Pivot and scale are written only when they change, so views that stay the same are
            // not invalidated.
            if (mView.getPivotX() != mPivotX) {
                mView.setPivotX(mPivotX);
            }
            if (mView.getPivotY() != mPivotY) {
                mView.setPivotY(mPivotY);
            }
            // Only the X scale is compared, because both axes are always set together to mScale.
            if (mView.getScaleX() != mScale) {
                mView.setScaleX(mScale);
                mView.setScaleY(mScale);
            }
            // The view is added to the carousel on its first layout after createView or after a
            // detach.
            if (mCarousel.indexOfChild(mView) < 0) {
                mCarousel.setChildLayoutParams(mView);

                mCarousel.addViewInLayout(mView);
            }

        }
    }

    @Override
    public void release() {
        // Only views that implement Releasable are released; other views are left as they are.
        if (null != mView && Releasable.class.isAssignableFrom(mView.getClass())) {
            ((Releasable) mView).release();
        }
    }
}
