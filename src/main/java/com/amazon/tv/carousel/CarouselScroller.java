package com.amazon.tv.carousel;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;

import com.amazon.tv.animation.AccelerateAndCoast;
import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Arrive;
import com.amazon.tv.animation.Decelerate;
import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.carousel.view.DecoratedCoverView;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.InvalidationHelper;
import com.amazon.tv.util.Releasable;
import com.amazon.tv.util.Utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Manages scrolling through the carousel items: it places, scales and recycles the item views,
 * drives the scroll, scale, bump and flex animations and keeps the region of interest up to date.
 */
public class CarouselScroller implements Releasable {

    /**
     * Enum for different possible bump at start choices
     */
    public enum BumpAtStart {
        /**
         * Enable bump
         */
        ON,
        /**
         * Disable bump
         */
        OFF,
        /**
         * Bump at start depending on whether left goes back.
         */
        CHECK_LEFT_GOES_BACK
    }
    /**
     * Enum for the various ways the selected item can be aligned within the carousel view space
     */
    public enum SelectionAlignment {
        /**
         * Selected item is aligned to the start
         */
        LEFT,
        /**
         * Selected item is always centered
         */
        CENTER,
        /**
         * Selection aligned to the left when on the left, right when on the right, else center
         */
        FLEX
    }

    /**
     * Receives interactions from the system Accessibility manager, this holds the methods
     * to that interaction.
     * {@link ScrollerAccessibilityDelegate#onInitializeAccessibilityNodeInfo(View, AccessibilityNodeInfo)}
     *
     */
    public static class ScrollerAccessibilityDelegate extends View.AccessibilityDelegate {
        public CarouselScroller mScroller;

        /**
         * Constructor.
         *
         * @param scroller the {@code CarouselScroller} that passes accessibility events.
         */
        public ScrollerAccessibilityDelegate(CarouselScroller scroller) {
            mScroller = scroller;
        }

        /**
         * Sets the view for accessibility delegate access.
         *
         * @param view the view used to access the accessibility interface.
         */
        public void connectView(View view) {
            if (view == null) {
                return;
            }

            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            view.setAccessibilityDelegate(this);
        }

        /**
         * Gets the index of the item that shows the given view.
         *
         * @param view the view being used by the accessibility event.
         * @return the index of the view.  Otherwise, return -1 to indicate the view no longer exists.
         */
        public final int getViewIndex(View view) {
            // Linear scan over all items. Returns -1 when the view belongs to none.
            int length = mScroller.mItems.size();

            for (int i = 0; i < length; i++) {
                CarouselItem item = mScroller.mItems.get(i);
                if (item.mView == view) {
                    return i;
                }
            }
            // Return -1 indicating that this view no longer exists.
            return -1;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);

            int index = getViewIndex(host);
            if (index != -1) {
                int row = 0, column = 0;
                // The index goes in the column for horizontal carousels and in the row for
                // vertical ones.
                switch (mScroller.mCarousel.getOrientation()) {
                    case HORIZONTAL:
                        // Put carousel horizontal index
                        column = index;
                        break;
                    case VERTICAL:
                        // Put carousel vertical index
                        row = index;
                        break;
                }
                info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(row,
                        1, column, 1, false, false));
                info.setSelected(index == mScroller.mSelectedIndex);
            }
            // Every connected view is reported clickable, even one no longer among the items.
            info.setClickable(true);
        }

        @Override
        public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
            boolean isProcessedUiClickingAction = false;
            switch (action) {
                case AccessibilityNodeInfo.ACTION_SELECT:
                    int index = getViewIndex(view);
                    mScroller.mCarousel.setSelection(index);
                    isProcessedUiClickingAction = true;
                    break;
                case AccessibilityNodeInfo.ACTION_CLICK:
                    // Simulate a center key press on the item.
                    Activity activity = null;
                    Context context = mScroller.mCarousel.getContext();
                    // A click is handled only when the context is an Activity. Otherwise it falls
                    // through to the default handling.
                    if (context instanceof Activity) {
                        index = getViewIndex(view);
                        mScroller.mCarousel.setSelection(index);
                        activity = (Activity) context;
                        KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_CENTER);
                        // The carousel is entered before the key is sent, so it handles the press
                        // as an entered carousel.
                        if (!mScroller.mCarousel.isEntered()) {
                            mScroller.mCarousel.onEnter();
                        }
                        // A key down the carousel does not consume goes on to the Activity.
                        if (!mScroller.mCarousel.onKeyDown(keyDown.getKeyCode(), keyDown)) {
                            activity.onKeyDown(keyDown.getKeyCode(), keyDown);
                        }
                        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP,
                                KeyEvent.KEYCODE_DPAD_CENTER);
                        if (!mScroller.mCarousel.onKeyUp(keyUp.getKeyCode(), keyUp)) {
                            activity.onKeyUp(keyUp.getKeyCode(), keyUp);
                        }
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                        isProcessedUiClickingAction = true;
                    }
                    break;
            }
            if (!isProcessedUiClickingAction) {
                return super.performAccessibilityAction(view, action, arguments);
            }
            return true;
        }
    }

    public final CarouselView<?> mCarousel;
    public final List<CarouselItem> mItems;

    // viewport bounds along (u) and across (v) the scroll axis
    public int mU0;
    public int mU1;
    public int mV0;
    public int mV1;

    public final RegionOfInterest mRegionOfInterest;

    public int mSelectedIndex;
    public int mSelectionTarget;
    public int mSelectionAlign;
    public float mSelectionCursor;

    public float mSelectionScaleOrigin;
    public float mSelectionFloat;

    public boolean mIsFocused;
    public Animation mScrollAnim;

    public float mScrollCursor;
    public int mScrollIndex;
    public int mScrollDirection;
    public float mScrollPosition;
    public float mScrollDistance;
    public boolean mScrollStarted;
    public boolean mLongScrolling;
    public boolean mFlexInterp;
    public float mFlexInterpStart;
    public float mFlexInterpEnd;
    public float mFlexOffset;

    public final float[] mStartCursor;

    public final float[] mScaleOrigin;
    public int mFirstItemBoundaryIndex;
    public boolean mScaleSelection;
    public boolean mSkipScaleAnim;
    public Animation mScaleAnim;
    public Animation mBumpAnim;
    public float mSpacing = 20;
    public float mSelectedItemSpacing = mSpacing;

    /** variable-width items have different spacing at various scales due to their size */
    public boolean mConstantSpacing;

    /**
     * avoid recycling so we don't break any contract depending on views in the pool
     */
    public boolean mNoRecycle;

    /**
     * for touch, we need some way to ignore focus for scaling purposes;
     * this is always in addition to entered focus
     */
    public boolean mIgnoreWindowFocusForScale;
    public boolean mIgnoreFocusForScale;
    public float mSelectedItemScale = 1;
    public float mUnselectedItemScale;

    public SelectionAlignment mSelectionAlignment = SelectionAlignment.LEFT;
    public float mSelectionOffset;
    /**
     * tap scroll and transition durations are in seconds
     */
    public float mTapScrollDuration = 0.25f;
    public float mLongScrollSpeed = 700.0f;
    public float mLongScrollTransitionDuration = 1.2f;

    public float mAnimationScale = 1.0f;
    public float mUnselectedFlexPaddingStart;
    public float mUnselectedFlexPaddingEnd;
    public float mSelectedFlexPaddingStart;
    public float mSelectedFlexPaddingEnd;
    public float mVScaleOrigin = 0.5f;
    public ScrollerAccessibilityDelegate mAccessibilityDelegate;

    public boolean mKeepLeftAligned;
    public BumpAtStart mBumpAtStart = BumpAtStart.OFF;
    public boolean mBumpAtEnd = true;
    public final List<Object> mDebugLines;
    public float mLeftFadingEdgeConstantStrength = -1f;
    public float mRightFadingEdgeConstantStrength = -1f;
    public float mTopFadingEdgeConstantStrength = -1f;
    public float mBottomFadingEdgeConstantStrength = -1f;
    public Class mAdapterClassForUnusedViews;
    public ArrayDeque<View>[] mUnusedViews;
    public boolean mExternalAnimation;

    public CarouselView.AlignmentAdjuster mAlignmentAdjuster;

    /**
     * Main constructor to interact with the carousel library.
     *
     * @param carousel the carousel used with this scroller to create the carousel.
     * @param attrs    the attributes of the XML tag that is inflating the view.
     */
    public CarouselScroller(CarouselView<?> carousel, TypedArray attrs) {
        mDebugLines = new LinkedList<>();
        mItems = new ArrayList<>();
        mRegionOfInterest = new RegionOfInterest();
        mStartCursor = new float[2];
        mScaleOrigin = new float[2];
        mCarousel = carousel;

        // Spacing is read first because the selected item spacing defaults to it.
        mSpacing = attrs.getDimension(R.styleable.CarouselView_spacing, mSpacing);
        mSelectedItemSpacing = attrs.getDimension(R.styleable.CarouselView_selected_item_spacing
                , mSpacing);
        mConstantSpacing = attrs
                .getBoolean(R.styleable.CarouselView_constant_spacing, mConstantSpacing);
        mNoRecycle = attrs.getBoolean(R.styleable.CarouselView_no_recycle, mNoRecycle);
        mIgnoreWindowFocusForScale = attrs.getBoolean(R.styleable.CarouselView_ignore_focus_scale,
                                                      mIgnoreWindowFocusForScale);
        mIgnoreFocusForScale = attrs.getBoolean(R.styleable.CarouselView_ignore_carousel_focus_scale
                , mIgnoreFocusForScale);
        mSelectedItemScale = attrs.getFloat(R.styleable.CarouselView_selected_item_scale,
                mSelectedItemScale);

        // The developer animator duration scale is read only on non-user builds. The default 1.0
        // is used when it is not set.
        if (!Utils.isUserBuild()) {
            mAnimationScale = Settings.Global.getFloat(carousel.getContext().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, mAnimationScale);
        }

        TypedValue unselectedItemScale = new TypedValue();
        carousel.getResources().
                getValue(R.string.carousel_unselected_item_scale, unselectedItemScale, true);
        // The default unselected scale comes from a resource read as a float. The attribute
        // overrides it.
        mUnselectedItemScale = attrs.getFloat(R.styleable.CarouselView_unselected_item_scale,
                unselectedItemScale.getFloat());

        mTapScrollDuration = attrs.getFloat(R.styleable.CarouselView_tap_scroll_duration,
                mTapScrollDuration);
        mLongScrollSpeed = attrs.getFloat(R.styleable.CarouselView_long_scroll_speed,
                mLongScrollSpeed);
        mLongScrollTransitionDuration = attrs
                .getFloat(R.styleable.CarouselView_long_scroll_transition_duration,
                        mLongScrollTransitionDuration);

        mUnselectedFlexPaddingStart = attrs.getDimension(R.styleable
                .CarouselView_flex_padding_start_unselected, mUnselectedFlexPaddingStart);
        mUnselectedFlexPaddingEnd = attrs.getDimension(R.styleable
                .CarouselView_flex_padding_end_unselected, mUnselectedFlexPaddingEnd);
        mSelectedFlexPaddingStart = attrs
                .getDimension(R.styleable.CarouselView_flex_padding_start_selected
                        , mSelectedFlexPaddingStart);
        mSelectedFlexPaddingEnd = attrs
                .getDimension(R.styleable.CarouselView_flex_padding_end_selected
                        , mSelectedFlexPaddingEnd);
        mVScaleOrigin = attrs.getFloat(R.styleable.CarouselView_v_scale_origin, mVScaleOrigin);

        // The attribute is used as an ordinal, so a value outside 0 to 2 throws.
        mSelectionAlignment = SelectionAlignment.values()[attrs
                .getInteger(R.styleable.CarouselView_selection_alignment,
                        mSelectionAlignment.ordinal())];
        mSelectionOffset = attrs.getDimension(R.styleable.CarouselView_selection_offset,
                mSelectionOffset);
        mKeepLeftAligned = attrs
                .getBoolean(R.styleable.CarouselView_keep_left_aligned, mKeepLeftAligned);
        mBumpAtEnd = attrs.getBoolean(R.styleable.CarouselView_enable_bump_at_end, mBumpAtEnd);
        String bumpAtStartString = attrs.getString((
                R.styleable.CarouselView_enable_bump_at_start));
        // An absent attribute keeps OFF. Text other than the two recognised values logs a warning
        // and gives OFF.
        if (bumpAtStartString != null) {
            if (bumpAtStartString.equals("true")) {
                mBumpAtStart = BumpAtStart.ON;
            } else if (bumpAtStartString.equals("check_left_goes_back")) {
                mBumpAtStart = BumpAtStart.CHECK_LEFT_GOES_BACK;
            } else {
                Log.w("CarouselScroller",
                        "Unknown enable_bump_at_start carousel attribute value: "
                                + bumpAtStartString + ". Acceptable values are true, false," +
                                " and check_left_goes_back");
                mBumpAtStart = BumpAtStart.OFF;
            }
        }
        mLeftFadingEdgeConstantStrength = attrs
                .getFloat(R.styleable.CarouselView_left_fading_edge_constant_strength
                        , mLeftFadingEdgeConstantStrength);
        mRightFadingEdgeConstantStrength = attrs
                .getFloat(R.styleable.CarouselView_right_fading_edge_constant_strength
                        , mRightFadingEdgeConstantStrength);
        mTopFadingEdgeConstantStrength = attrs.getFloat(R.styleable
                        .CarouselView_top_fading_edge_constant_strength
                , mTopFadingEdgeConstantStrength);
        mBottomFadingEdgeConstantStrength = attrs.getFloat(R.styleable
                        .CarouselView_bottom_fading_edge_constant_strength
                , mBottomFadingEdgeConstantStrength);

        mAccessibilityDelegate = new ScrollerAccessibilityDelegate(this);
    }

    /**
     * Starts a long scroll in the given direction.
     *
     * @param duration the offset from the selected index that determines direction and speed.
     * @return true if the long scroll was started. Otherwise, return false.
     */
    public boolean longScroll(int duration) {
        int index = mSelectedIndex + duration;

        // Bounds checking.
        if (index >= mFirstItemBoundaryIndex && index <= mItems.size() - 1) {
            // Speed grows with the offset and its sign sets the direction. Example: speed 700,
            // animation scale 0.5, offset -1 gives -1400. A smaller animation scale scrolls
            // faster, while the transition below gets shorter.
            float speed = mLongScrollSpeed / mAnimationScale * duration;
            // A long scroll already running reports onCarouselTapScrollEnd before it is replaced.
            if (mCarousel.getAdapter() != null && mScrollAnim != null && mLongScrolling) {
                mCarousel.getAdapter().onCarouselTapScrollEnd(mCarousel, getSelectedView());
            }
            releaseScrollAnimation();
            float transitionDuration = mLongScrollTransitionDuration * mAnimationScale;
            mScrollAnim = new AccelerateAndCoast(transitionDuration, speed, Float.MAX_VALUE,
                    mScrollAnim);
            // Resync to the new animation's first value. Otherwise the next drawItems would treat
            // the gap between the old and new animation positions as a scroll delta and jump.
            mScrollPosition = mScrollAnim.update();
            mLongScrolling = true;
            if (mCarousel.getAdapter() != null) {
                mCarousel.getAdapter().onCarouselLongScrollStart(mCarousel);
            }
            return true;
        }
        return false;
    }

    /**
     * Advances the animations and places, scales and lays out the visible items.
     */
    public void drawItems() {
        mDebugLines.clear();
        if (mItems.size() != 0 && !mExternalAnimation) {
            // goes from zero to one over the course of a scroll
            float progress = 0;
            if (mScrollAnim != null) {
                // The cursors move against the animation's position delta. Example: position 10 to
                // 14 gives delta 4, both cursors drop by 4 and the direction becomes +1. A zero
                // delta keeps the previous direction.
                float newScrollPosition = mScrollAnim.update();
                float drawDelta = newScrollPosition - mScrollPosition;
                mScrollCursor -= drawDelta;
                mSelectionCursor -= drawDelta;
                mScrollPosition = newScrollPosition;
                boolean reversed = false;
                if (drawDelta != 0.0f) {
                    int direction = 1;
                    if (drawDelta < 0.0f) {
                        direction = -1;
                    }
                    // Only a change from an already set direction counts as a reversal. The first
                    // movement after resetScroll sets the direction without reversing.
                    reversed = mScrollDirection != 0 && mScrollDirection != direction;
                    mScrollDirection = direction;
                }
                if (mScrollAnim.isComplete()) {
                    resetScroll();
                    if (mLongScrolling) {
                        mLongScrolling = false;
                        if (mCarousel.getAdapter() != null) {
                            mCarousel.getAdapter().onCarouselLongScrollEnd(mCarousel);
                        }
                    } else if (mCarousel.getAdapter() != null) {
                        mCarousel.getAdapter().onCarouselTapScrollEnd(mCarousel, getSelectedView());
                    }
                } else if ((mLongScrolling || mScrollIndex != mSelectedIndex) &&
                        isScrollCursorPastSelectionTarget()) {
                    // TODO: add support for bumps if selected index was artificially bound to
                    // less than mFirstItemBoundaryIndex
                    mScrollIndex += mScrollDirection;
                    mScrollCursor = getCursorTarget(mItems.get(mScrollIndex)) - drawDelta;
                    // TODO: animate instead of instantly moving and scaling
                    if (isScrollCursorPastSelectionTarget() ||
                            mItems.get(mScrollIndex).mView == null) {
                        mScrollCursor = mSelectionCursor = (float) mSelectionTarget;
                        mScrollDistance = 0.0f;
                    }
                    // On a direction flip the remaining distance is negated and the flex endpoints
                    // are swapped, so the interpolation runs back the way it came instead of
                    // restarting.
                    if (reversed) {
                        mScrollDistance *= -1;
                        float swap = mFlexInterpEnd;
                        mFlexInterpEnd = mFlexInterpStart;
                        mFlexInterpStart = swap;
                    } else {
                        // Distance measured at the start of each step. Later frames divide by it
                        // to get progress.
                        mScrollDistance = mScrollCursor - mSelectionTarget;
                        mScrollStarted = true;
                        mFlexInterp = false;
                    }
                    if (mLongScrolling) {
                        setSelection(mScrollIndex);
                        mSelectionCursor = mScrollCursor;
                        if (mSelectedIndex == mFirstItemBoundaryIndex ||
                                mSelectedIndex == mItems.size() - 1) {
                            endLongScroll();
                        }
                    }
                }
                // Progress runs from -1 to 0 over a step. Example: direction 1, distance 100,
                // cursor 25 above target gives -0.25. With mScrollIndex 5, mSelectionFloat becomes
                // 4.75.
                if (mScrollDistance != 0) {
                    progress = mScrollDirection * (mSelectionTarget - mScrollCursor) /
                            mScrollDistance;
                }
            }
            float deselectedScale = updateScale();
            mSelectionFloat = mScrollIndex + progress;
            // 0 for deselected, 1 for selected, something in between if transitioning
            float fractionalFocus = mIsFocused ? 1 : 0;
            if (mSelectedItemScale != mUnselectedItemScale) {
                // Where the focus scale animation is, from 0 to 1. Example: selected 1.2,
                // unselected 1.0, current 1.1 gives 0.5. With equal scales there is nothing to
                // interpolate, so the value stays 1 or 0 from mIsFocused.
                fractionalFocus = (deselectedScale - mUnselectedItemScale) /
                        (mSelectedItemScale - mUnselectedItemScale);
            }
            int firstAdjusted = mSelectedIndex;
            int lastAdjusted = firstAdjusted + 1;

            // Paired with the decrement below. Listeners fire only when the count drops back to
            // zero, so an increment held elsewhere defers the notification.
            ++mRegionOfInterest.mNumberOfTransactions;
            CarouselItem selectedItem = mItems.get(mSelectedIndex);
            // Diameter is 1 when the scroll sits exactly on the selected item and falls linearly
            // to 0 one item away. Example: selected 5, scroll index 5, progress -0.25 gives 0.75,
            // so the scale is 0.75 of the focus scale plus 0.25 of the unselected scale.
            float diameter = 1 - Math.min(1, Math.abs(mSelectedIndex - mScrollIndex - progress));
            float scale = deselectedScale * diameter + mUnselectedItemScale * (1 - diameter);

            float selectRatio = 1;
            // we need the selectRatio, the expansion/contraction multiplier
            if (mSelectedItemScale != mUnselectedItemScale) {
                selectRatio = (scale - mUnselectedItemScale) /
                        (mSelectedItemScale - mUnselectedItemScale);
            }
            selectedItem.createView(mSelectedIndex,
                    getUnusedViewsForItemAt(mSelectedIndex),
                    mCarousel.isEntered(),
                    selectRatio,
                    fractionalFocus);
            selectedItem.scaleView(scale, mSelectionScaleOrigin, mVScaleOrigin);
            float center = 0;

            if (!mKeepLeftAligned && mSelectionAlignment == SelectionAlignment.LEFT &&
                    !mConstantSpacing) {
                if (!mScaleSelection || (mScaleSelection && mScaleAnim != null)) {
                    // shift by half the size change so the item expands and contracts on
                    // the end side only
                    float sizeChange = selectedItem.getScaledSize(mSelectedItemScale) -
                            selectedItem.getScaledSize();
                    center += 0.5f * sizeChange;
                }
            }

            placeItem(selectedItem, mSelectionCursor + center, mSelectionAlign);

            AccessibilityManager am = (AccessibilityManager) mCarousel.getContext()
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean isAccessibilityEnabled = false;
            if (am != null) {
                isAccessibilityEnabled = am.isEnabled();
            }
            if (isAccessibilityEnabled && selectedItem.mView != null) {
                mAccessibilityDelegate.connectView(selectedItem.mView);
            }

            // The neighbours start from the selected item's edges, pulled inward by its spacing
            // scaled with selectRatio. With constant spacing the edges are used as they are.
            float spacing = mConstantSpacing ? 0 : (selectedItem.mSpacing * selectRatio);
            mStartCursor[0] = selectedItem.getU0() + spacing;
            mStartCursor[1] = selectedItem.getU1() - spacing;
            // iterate forward and backward from selectedIndex filling in items
            // index zero: going backward, index one: going forward
            mScaleOrigin[0] = 1;
            mScaleOrigin[1] = 0;

            // At least one item on each side of the span between scroll index and selected index
            // is always laid out. Vertical carousels get one more at the end.
            int first = Math.max(0, Math.min(mScrollIndex, mSelectedIndex) - 1);
            int last = Math.min(mItems.size() - 1, Math.max(mScrollIndex, mSelectedIndex) + 1);
            if (!mCarousel.isHorizontal()) {
                last = Math.min(mItems.size() - 1, last + 1);
            }
            float totalSpaceCovered = mStartCursor[1] - mStartCursor[0];
            // With FLEX, items keep being added until their total size covers the viewport length.
            // The 0 used otherwise switches this condition off.
            float basicAvailabilityHeuristic = mSelectionAlignment == SelectionAlignment.FLEX
                    ? mU1 - mU0 : 0;
            for (int direction = -1; direction <= 1; direction += 2) {
                int scaleOriginIndex = Math.max(0, direction);
                // spacing on the near side of the next item, starting with the selected item's
                float centerSpacing = (mSelectedItemSpacing * selectRatio) + (mSpacing * (1 - selectRatio));

                // edge from which the next item is placed
                float gotToEdgeOfViewport = mStartCursor[scaleOriginIndex];
                int i = mSelectedIndex + direction;
                // Filling goes on while the index is in the forced range, coverage is short, or
                // the last edge is still inside the viewport. It is always bounded by the item
                // list.
                while ((i >= first && i <= last || totalSpaceCovered < basicAvailabilityHeuristic ||
                        gotToEdgeOfViewport > mU0 && gotToEdgeOfViewport < mU1) &&
                        i >= 0 && i < mItems.size()) {
                    CarouselItem item = mItems.get(i);
                    float itemDiameter = 1 - Math.min(1, Math.abs(i - mScrollIndex - progress));
                    float itemSpacing = (mSelectedItemSpacing * itemDiameter) + (mSpacing * (1 - itemDiameter));
                    // The gap is the larger of the previous item's spacing and this item's
                    // spacing, each interpolated by how selected that item is.
                    float position = Math.max(centerSpacing, itemSpacing) * direction + gotToEdgeOfViewport;
                    float itemScale = mUnselectedItemScale * (1 - itemDiameter) + deselectedScale * itemDiameter;
                    item.createView(i,
                            mNoRecycle ? null : getUnusedViewsForItemAt(i),
                            false, itemDiameter, fractionalFocus);
                    item.scaleView(itemScale, mScaleOrigin[scaleOriginIndex], mVScaleOrigin);
                    float sizeToNextItemCenter = item.getScaledSize();
                    float step;
                    if (mConstantSpacing) {
                        // for constant size items we can simply step along by the item's size
                        placeItem(item, position, direction);
                        step = direction * sizeToNextItemCenter;
                    } else {
                        // for other items we shift the item so that it is positioned next to the selected
                        // item, and then keep track of the item size without padding
                        float sizeToNextItemEdge = item.getScaledSize(mUnselectedItemScale);
                        // The item is pulled back by half its growth over the unselected size and
                        // the step uses the unselected size. Neighbours therefore keep the
                        // positions they would have when unselected. Example: scaled 220,
                        // unselected 200, direction 1 places it 10 earlier.
                        placeItem(item, position - (sizeToNextItemCenter - sizeToNextItemEdge) * (direction * 0.5f),
                                direction);
                        step = direction * sizeToNextItemEdge;
                    }
                    gotToEdgeOfViewport = position + step;
                    totalSpaceCovered = Math.abs(step) + totalSpaceCovered;
                    if (isAccessibilityEnabled && item.mView != null) {
                        mAccessibilityDelegate.connectView(item.mView);
                    }
                    i += direction;
                    centerSpacing = itemSpacing;
                }

                // After the loop, i is one past the last item placed in that direction. The
                // backward pass gives an inclusive first, the forward pass an exclusive last.
                // Example: selected 5, backward stops at 2 and forward at 8, so items 3 to 7 are
                // laid out.
                firstAdjusted = Math.min(firstAdjusted, i + 1);
                lastAdjusted = Math.max(lastAdjusted, i);
            }
            mFlexOffset = mSelectionAlignment == SelectionAlignment.FLEX
                    ? updateFlexOffset(firstAdjusted, lastAdjusted) : 0;
            float offset = mFlexOffset;
            if (mBumpAnim != null) {
                offset += mBumpAnim.update();
                if (mBumpAnim.isComplete()) {
                    mBumpAnim.release();
                    mBumpAnim = null;
                }
            }
            // Items of the previous region that fall outside the new one give their views back to
            // the pools.
            int l = Math.min(mItems.size(), mRegionOfInterest.second);
            for (int i = Math.max(0, mRegionOfInterest.first); i < l; ++i) {
                if (i < firstAdjusted || i >= lastAdjusted) {
                    CarouselItem item = mItems.get(i);
                    item.detachView(getUnusedViewsForItem(item));
                }
            }
            // disable view property invalidation while the items are laid out
            if (InvalidationHelper.sInvalidationEnableField != null) {
                try {
                    InvalidationHelper.sInvalidationEnableField.set(null, false);
                } catch (Exception e) {
                }
            }
            try {
                // lay out the items of the new region, shifted by the flex and bump offset
                for (int i = firstAdjusted; i < lastAdjusted; ++i) {
                    CarouselItem item = mItems.get(i);
                    // The flex and bump offset is added only around layoutView and then taken off
                    // again. The stored mU0/mU1 stay unshifted, so the next frame's placement and
                    // updateFlexOffset start from the raw positions and the offset is not applied
                    // twice.
                    if (item.getU1() > mU0 || item.getU0() < mU1) {
                        item.mU0 += offset;
                        item.mU1 += offset;
                        item.layoutView();
                        item.mU0 -= offset;
                        item.mU1 -= offset;
                    }
                }
            } finally {
                InvalidationHelper.enableInvalidateViewProperty();
            }

            RegionOfInterest region = mRegionOfInterest;
            // The decrement happens only when the count is positive. Listeners run, and the stored
            // region is updated, only when the count reaches zero and the bounds changed.
            if ((region.mNumberOfTransactions > 0) && (--region.mNumberOfTransactions == 0) &&
                    (firstAdjusted != region.first || lastAdjusted != region.second)) {
                for (int i = 0, s = region.listeners.size(); i < s; ++i) {
                    region.listeners.get(i).onRegionOfInterestChanged(firstAdjusted, lastAdjusted);
                }
                region.first = firstAdjusted;
                region.second = lastAdjusted;
            }
            // Stays true only for the frame on which a step began. updateFlexOffset starts a flex
            // interpolation only on that frame.
            mScrollStarted = false;
        }
    }

    public void drawDebug() { }

    public void endLongScroll() {
        if (mLongScrolling) {
            float pos = mSelectionCursor - mSelectionTarget;
            // The deceleration is built from the running animation before that animation is
            // released.
            Decelerate dec = Decelerate.transition(0, pos, mScrollAnim);
            releaseScrollAnimation();
            // Decelerate to the target if that fits within one tap-scroll duration. Otherwise
            // arrive there over exactly that duration.
            if (dec.mDuration <= getTapScrollDuration()) {
                mScrollAnim = dec;
            } else {
                mScrollAnim = Arrive.transition(getTapScrollDuration(), 0, pos, mScrollAnim, mScrollAnim);
            }
            mScrollPosition = mScrollAnim.update();
        }
    }

    /**
     * Get the cursor target.
     *
     * @param item the carousel item which we are using to reference its position.
     * @return item.getCenter() if we are using center or flex alignment, else the beginning of the item.
     */
    public final float getCursorTarget(CarouselItem item) {
        // LEFT aims at the item's start edge. Center and flex aim at its middle.
        switch (mSelectionAlignment) {
                case CENTER:
                case FLEX:
                    return item.getCenter();
        }
        return item.getU0();
    }

    /**
     * Get the location of the beginning of the flex area.
     *
     * @param selectedFrac how selected the first item is, from 0 to 1.
     * @return the start of the flex area.
     */
    public final float getFlexU0(float selectedFrac) {
        float padding = 0.0f;
        if (mCarousel.isHorizontal()) {
            padding = mCarousel.getChildPadding().left;
        } else {
            padding = mCarousel.getChildPadding().top;
        }
        // Example: unselected padding 10, selected 30, fraction 0.5, mU0 100, left child padding
        // 20 gives 5 + 15 + 80 = 100.
        return (mUnselectedFlexPaddingStart * (1f - selectedFrac)) +
                (mSelectedFlexPaddingStart * selectedFrac) + (mU0 - padding);
    }

    /**
     * Get the location of the end of the flex area.
     *
     * @param selectedFrac how selected the last item is, from 0 to 1.
     * @return the end of the flex area.
     */
    public final float getFlexU1(float selectedFrac) {
        float p = 0.0f;
        if (mCarousel.isHorizontal()) {
            p = mCarousel.getChildPadding().right;
        } else {
            p = mCarousel.getChildPadding().bottom;
        }
        return (mU1 + p) - ((mSelectedFlexPaddingEnd * selectedFrac) +
                (mUnselectedFlexPaddingEnd * (1f - selectedFrac)));
    }

    /**
     * Get the view of the selected item.
     *
     * @return the selected item's view, or null if there is none.
     */
    public View getSelectedView() {
        return getViewByIndex(mSelectedIndex);
    }

    /**
     * Duration (in seconds) of a tap scroll
     *
     * @return mTapScrollDuration times mAnimationScale
     */
    public float getTapScrollDuration() {
        return mTapScrollDuration * mAnimationScale;
    }

    /**
     * Get the pool of unused views for the view type of an item.
     *
     * @param item The item whose view type is used.
     * @return the pool of unused views, or {@code null} if views are not recycled.
     */
    public final Queue<View> getUnusedViewsForItem(CarouselItem item) {
        final int type = item.mViewType;
        // Returns null when recycling is off, the type is ignored, or no pool has been created
        // yet. Pools are only created through getUnusedViewsForItemAt.
        if (mNoRecycle || type == BaseAdapter.IGNORE_ITEM_VIEW_TYPE || mUnusedViews == null) {
            return null;
        } else {
            return mUnusedViews[type];
        }
    }

    /**
     * Get the pool of unused views for the view type at an adapter position.
     *
     * @param position Adapter position to query.
     * @return the pool of unused views, {@code null} if there is no adapter or the type is ignored.
     */
    public final Queue<View> getUnusedViewsForItemAt(int position) {
        BaseAdapter adapter = mCarousel.getAdapter();
        if (adapter == null) {
            return null;
        }

        int type = adapter.getItemViewType(position);
        if (type == BaseAdapter.IGNORE_ITEM_VIEW_TYPE) {
            return null;
        }

        int typeCount = adapter.getViewTypeCount();
        final Class adapterClass = adapter.getClass();
        if (mUnusedViews == null || !adapterClass.equals(mAdapterClassForUnusedViews)) {
            // A different adapter class, or no pools yet, rebuilds the array and drops every
            // pooled view. A type count of 0 still gets one slot.
            mUnusedViews = new ArrayDeque[(typeCount > 0) ? typeCount : 1];
        }
        mAdapterClassForUnusedViews = adapterClass;
        if (mUnusedViews[type] == null) {
            mUnusedViews[type] = new ArrayDeque<View>();
        }
        return mUnusedViews[type];
    }

    /**
     * Get the view based on index.
     *
     * @return the view of the item at the index, or null if the index is out of range.
     */
    public View getViewByIndex(int index) {
        if ((index < 0) || (index >= mItems.size())) {
            return null;
        }
        return mItems.get(index).mView;
    }

    public boolean isAnimating() {
        return mScrollAnim != null || mScaleAnim != null || mBumpAnim != null || mFlexInterp;
    }

    public boolean isLongScrolling() {
        return mLongScrolling;
    }

    /**
     * Check if the scroll cursor has moved past the selection target in the scroll direction.
     *
     * @return true if the scroll cursor is past the target and another item follows.
     */
    public final boolean isScrollCursorPastSelectionTarget() {
        // The 0.001 tolerance keeps float rounding at the target from counting as a pass. The
        // index checks require another item in that direction, with mFirstItemBoundaryIndex as the
        // lower bound.
        return (mScrollDirection < 0 && mScrollCursor > mSelectionTarget + 0.001f &&
                mScrollIndex > mFirstItemBoundaryIndex) ||
                (mScrollDirection > 0 && mScrollCursor < mSelectionTarget - 0.001f &&
                        mScrollIndex < mItems.size() - 1);
    }

    /**
     * Notifier that the adapter has changed
     *
     * @param adapter          the adapter that is changing
     * @param keepUnusedViews  whether to keep the pools of unused views
     * @param triggerCallbacks whether to trigger the onCarouselItemsChanged callback
     */
    public void onAdapterChanged(CarouselAdapter adapter, boolean keepUnusedViews, boolean triggerCallbacks) {
        // Views are detached into the pools before the items are cleared, while the old items can
        // still be reached.
        for (int i = mRegionOfInterest.first; i < mRegionOfInterest.second; ++i) {
            CarouselItem item = mItems.get(i);
            item.detachView(getUnusedViewsForItem(item));
        }
        if (!keepUnusedViews) {
            mUnusedViews = null;
            mAdapterClassForUnusedViews = null;
        }
        mItems.clear();
        mCarousel.removeAllViewsInLayout();
        // A 0 to 0 region makes the next drawItems report the new bounds to listeners.
        mRegionOfInterest.first = mRegionOfInterest.second = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); ++i) {
                mItems.add(new CarouselItem(mCarousel, adapter, mSelectedItemScale, mUnselectedItemScale));
            }
        }
        // Clamps the old selection into the new item range. An empty adapter leaves index 0.
        // resetScroll must follow it so the scroll index matches the new selection.
        setSelection(mSelectedIndex);
        resetScroll();
        drawItems();
        if (triggerCallbacks && adapter != null) {
            adapter.onCarouselItemsChanged(mCarousel);
        }
    }

    /**
     * Sets the bounds of a carousel item relative to a position.
     *
     * @param carouselItem the carousel item to modify the position.
     * @param u0Or1        the position to place the item at.
     * @param alignment    -1 to end at the position, 0 to center on it, 1 to start at it.
     */
    public final void placeItem(CarouselItem carouselItem, float u0Or1, int alignment) {
        // keep in mind that u0 is the leading or start edge
        // and that u1 is the trailing or finish edge
        float u0 = 0, u1 = 0;
        int size = carouselItem.getMeasuredUSize();
        switch (alignment) {
            case -1: {
                // u0Or1 is the end edge for this case
                float uGravity = carouselItem.getPadding1();
                // Example for -1: size 200, padding1 10, position 500 gives 310 to 510. Any
                // alignment other than -1, 0 or 1 leaves both bounds at 0.
                u0 = u0Or1 - size + uGravity;
                u1 = u0Or1 + uGravity;
                break;
            }
            case 1:
                // u0Or1 is the start edge for this case
                float uGravity = carouselItem.getPadding0();
                u0 = u0Or1 - uGravity;
                u1 = u0Or1 + size - uGravity;
                break;
            case 0:
                float halfSize = size * 0.5f;
                // u0Or1 is the center for this case
                u0 = u0Or1 - halfSize;
                u1 = u0Or1 + halfSize;
                break;
        }
        carouselItem.mU0 = u0;
        carouselItem.mU1 = u1;
        carouselItem.mV0 = mV0;
        carouselItem.mV1 = mV1;
    }

    /**
     * Releases the animations and the items in the region of interest.
     */
    @Override
    public void release() {
        updateScale();
        releaseScrollAnimation();
        if (mBumpAnim != null) {
            mBumpAnim.release();
            mBumpAnim = null;
        }
        // Only items inside the region of interest are released.
        for (int i = mRegionOfInterest.first; i < mRegionOfInterest.second; ++i) {
            mItems.get(i).release();
        }
    }

    public final void releaseScrollAnimation() {
        if (mScrollAnim != null) {
            mScrollAnim.release();
            mScrollAnim = null;
        }
    }

    public final void resetScroll() {
        releaseScrollAnimation();
        mScrollIndex = mSelectedIndex;
        mScrollDirection = 0;
        mScrollCursor = mSelectionCursor = mSelectionTarget;
        View selectedView = getSelectedView();
        // Snapping to the target ends the scroll, so a decorated cover that is selected plays its
        // focused animation.
        if (selectedView instanceof DecoratedCoverView) {
            DecoratedCoverView cover = (DecoratedCoverView) selectedView;
            cover.playFocusedAnimation();
        }
    }

    /**
     * Sets the carousel index to keep track of the selected item.
     *
     * @param index the index of the selected item.
     */
    public void setSelection(int index) {
        // bound the requested index to the item range
        index = Math.min(mItems.size() - 1, index);
        index = Math.max(0, index);
        // The unselect callback gets the old view and index before mSelectedIndex changes.
        if (mSelectedIndex != index && mCarousel.getAdapter() != null) {
            // Provide the view from the currently selected index
            mCarousel.getAdapter().onCarouselItemUnSelected(mCarousel,
                    getViewByIndex(mSelectedIndex), mSelectedIndex);
        }
        final AccessibilityManager am = (AccessibilityManager) mCarousel.getContext()
                                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isAccessibilityEnabled = false;
        if (am != null) {
            isAccessibilityEnabled = am.isEnabled();
        }
        if (isAccessibilityEnabled) {
            // The old selected view is notified before the selection moves and the new one after,
            // so both get a content change event.
            View lostFocusView = getSelectedView();
            if (lostFocusView != null) {
                lostFocusView.sendAccessibilityEvent(AccessibilityEvent
                        .TYPE_WINDOW_CONTENT_CHANGED);
            }
        }
        mCarousel.setSelection(mSelectedIndex = index);
        if (isAccessibilityEnabled) {
            View gainFocusView = getSelectedView();
            if (gainFocusView != null) {
                gainFocusView.sendAccessibilityEvent(AccessibilityEvent
                        .TYPE_WINDOW_CONTENT_CHANGED);
            }
            mCarousel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    /**
     * Returns the interpolated value for this frame, since updateFlexOffset takes the
     * interpolation branch once mFlexInterp is set.
     */
    public final float startFlexInterp(float flexStart, float flexEnd) {
        mFlexInterp = true;
        mFlexInterpStart = flexStart;
        mFlexInterpEnd = flexEnd;
        return updateFlexOffset(0, 0);
    }

    public final float updateFlexOffset(int firstOnScreenIndex, int lastOnScreenIndex) {
        if (mFlexInterp) {
                // Progress goes from 0 to 1 as the cursor closes on the target. The end value is
                // returned once the animation is gone or progress passes 1, and the interpolation
                // stops.
                float progress = 1.0f - ((mScrollCursor - mSelectionTarget) / mScrollDistance);
                if (mScrollAnim == null || progress > 1.0f) {
                    mFlexInterp = false;
                    return mFlexInterpEnd;
                } else {
                    return mFlexInterpStart + ((mFlexInterpEnd - mFlexInterpStart) * progress);
                }
        }

        CarouselItem firstItem = mItems.get(0);
        CarouselItem lastItem = mItems.get(mItems.size() - 1);
        float firstU0 = firstItem.getU0(), lastU1 = lastItem.getU1();
        // The first item counts as shown only when the region starts at 0 and it has a view. The
        // last counts only when the region reaches the list end.
        boolean isFirstItemShown = firstOnScreenIndex <= 0 && firstItem.mView != null;
        boolean isLastItemShown = lastOnScreenIndex >= mItems.size() &&
                lastItem.mView != null;
        float firstShownSelectedFraction = isFirstItemShown ? firstItem.mSelectAmount : 0;
        float lastShownSelectedFraction = isLastItemShown ? lastItem.mSelectAmount : 0;
        float flexU0 = getFlexU0(firstShownSelectedFraction);
        float flexU1 = getFlexU1(lastShownSelectedFraction);
        float leftOffset = Float.MAX_VALUE;
        if (isFirstItemShown) {
            // A gap before the first item is closed by shifting back to the flex start. If a
            // scroll has just begun and the full distance would pull the item back past the
            // selected flex start, the correction is eased out to 0 instead.
            if (firstU0 > flexU0) {
                float fullyUnselectedFlexU0 = getFlexU0(1.0f);
                if (mScrollStarted && firstU0 - mScrollDistance < fullyUnselectedFlexU0 &&
                        (!isLastItemShown || lastU1 - mScrollDistance > flexU1)) {
                    return startFlexInterp(flexU0 - firstU0, 0);
                } else {
                    return flexU0 - firstU0;
                }
            } else if (isLastItemShown && lastU1 < flexU1 && firstItem.getU1() > flexU0) {
                int numItems = mItems.size();
                float t = numItems == 3 ? mSelectionFloat / (float)(numItems - 1) : 0;
                return (flexU0 - firstU0) * (1 - t) + (flexU1 - lastU1) * (t);
            }

            float selectionWidth = firstItem.getScaledSize(mSelectedItemScale);
            // from here on the start is the one of the fully selected first item
            firstU0 = firstItem.getCenter() - selectionWidth * 0.5f;
            float fullyUnselectedFlexU0 =
                    mSelectedIndex == mFirstItemBoundaryIndex ? getFlexU0(1.0f) : flexU0;
            if (mScrollStarted && firstU0 - mScrollDistance > fullyUnselectedFlexU0) {
                return startFlexInterp(0,
                        fullyUnselectedFlexU0 - firstU0 + mScrollDistance);
            }
            leftOffset = -firstItem.getU0();
        }

        if (isLastItemShown) {
            if (lastU1 < flexU1) {
                float fullyUnselectedFlexU1 = getFlexU1(0.0f);
                // The end correction is capped by leftOffset so closing a gap at the end does not
                // move the first item past its start.
                float adjustment = Math.min(leftOffset, flexU1 - lastU1);
                if (mScrollStarted && lastU1 - mScrollDistance > fullyUnselectedFlexU1 &&
                        (!isFirstItemShown || firstU0 - mScrollDistance < flexU0)) {
                    return startFlexInterp(adjustment, 0);
                } else {
                    return adjustment;
                }
            } else {
                float selectionWidth = lastItem.getScaledSize(mSelectedItemScale);
                float selectionEndU1 = lastItem.getCenter() + selectionWidth * 0.5f;
                float fullyUnselectedFlexU1 = mSelectedIndex == mItems.size() - 1 ?
                        getFlexU1(1.0f) : flexU1;
                if (mScrollStarted && selectionEndU1 - mScrollDistance < fullyUnselectedFlexU1) {
                    float baseAdjustment = fullyUnselectedFlexU1 - selectionEndU1;
                    float boundedAdjustment = baseAdjustment + mScrollDistance;
                    boundedAdjustment = Math.min(leftOffset + boundedAdjustment, boundedAdjustment);
                    return startFlexInterp(0, boundedAdjustment);
                }
            }
        }

        return 0f;
    }

    /**
     * Updates the focus state, starts a scale animation when it changed and returns the
     * current scale of the selected item.
     */
    public final float updateScale() {
        // Focus for scaling needs the carousel to be entered, plus carousel focus and window
        // focus, unless the matching ignore flag is set.
        mIsFocused = mCarousel.isEntered() &&
                (mIgnoreFocusForScale || mCarousel.isFocused()) &&
                (mIgnoreWindowFocusForScale || mCarousel.hasWindowFocus());
        if (mScaleSelection != mIsFocused) {
            // A hidden carousel, or a one-shot mSkipScaleAnim, switches the scale without
            // animating.
            if (mCarousel.isShown() && !mSkipScaleAnim) {
                float fromScale = mIsFocused ? mUnselectedItemScale : mSelectedItemScale;
                float toScale = mIsFocused ? mSelectedItemScale : mUnselectedItemScale;
                // A new scale animation starts from the current animated value, so a focus change
                // in mid-animation does not jump.
                float oldScale = mScaleAnim != null ? mScaleAnim.update() : fromScale;
                // animate from the current scale to the new one
                mScaleAnim = Arrive.transition(getTapScrollDuration(), oldScale, toScale,
                        mScaleAnim, mScaleAnim);
            }
            mScaleSelection = mIsFocused;
        }
        mSkipScaleAnim = false;
        float scale = mScaleSelection ? mSelectedItemScale : mUnselectedItemScale;
        if (mScaleAnim != null) {
            scale = mScaleAnim.update();
            if (mScaleAnim.isComplete()) {
                mScaleAnim.release();
                mScaleAnim = null;
            }
        }
        return scale;
    }
}
