package com.amazon.tv.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Debug;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.animation.Animation;
import com.amazon.tv.animation.Arrive;
import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.carousel.view.DecoratedCoverView;
import com.amazon.tv.sics.SICSCachingPolicy;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.FramerateTest;
import com.amazon.tv.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.Stack;

/**
 * Class that represents a set of views for a carousel.
 */
public abstract class CarouselView<AdapterType extends CarouselAdapter> extends AdapterView<AdapterType> implements PagingView, View.OnLongClickListener {

    public static final String TAG = CarouselView.class.getSimpleName();
    private static final String STACK_RESTORE_POSITIONS_KEY = TAG + "_STACK";
    private static final String STACK_RESTORE_TITLES_KEY = TAG + "_TITLE_STACK";
    public static final FramerateTest.MethodTrace METHOD_TRACE = FramerateTest.MethodTrace.NONE;

    /**
     * Non-standard key code that enables and starts the frame rate test.
     */
    private static final int KEYCODE_CUSTOM_FRAME_RATE_TEST = 555;

    /**
     * Set by the custom key code and never cleared.
     */
    public boolean isCustomKeyCodePressed = false;
    /**
     * Orientation of this carousel view.
     */
    public boolean mHorizontal = true;
    /**
     * Holds the CarouselScroller for all of the actual work that goes on here to compute layout.
     */
    public final CarouselScroller mScroller;
    /**
     * Indicates this carousel is visible
     */
    public boolean mIsShown = false;
    /**
     * Indicates this carousel has been entered
     */
    public boolean mIsEntered = false;
    /**
     * Null until first checked. It is static, so one check serves all carousels.
     */
    public static Boolean sIsDeviceRooted = null;

    /**
     * Data set observer used by the CarouselView to observe dataset changes to the adapter
     */
    public final DataSetObserver mDataSetObserver = new CarouselDataSetObserver();

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Padding used to inset all laid out cover asset views
     */
    public Rect mChildPadding = new Rect();
    /**
     * Specify if the view should be redrawn
     */
    public boolean mUpdateRequested = false;
    /**
     * Keep track if the carousel item list has changed within the same onDraw pass
     */
    public boolean mListChanged = false;
    /**
     * The set of listeners to notify when the item list has changed.
     */
    public final Set<ItemListListener> mItemListListeners = new HashSet<>();
    /**
     * Stack of nested adapters and their selected items
     */
    public final Stack<NestedState> mAdapterStack = new Stack<>();
    /**
     * Keeps track of previously drawn carousel titles
     */
    public final Stack<String> mTitleStack = new Stack<>();


    /**
     * Interface for objects that adjust the alignment of carousel items.
     */
    public interface AlignmentAdjuster{}

    /**
     * Keeps track of the keys currently held down in this carousel.
     * The value is the event time of the key down event.
     */
    public final SparseArray<Long> mKeyDown = new SparseArray<>();
    /**
     * When true, the next media key up is swallowed. It is set after clicks, long clicks, gaining
     * focus and entering.
     */
    public boolean mClickConsumed = false;

    /**
     * Frame rate test options
     */
    public int mFrameRateTestDirection = 1;
    public final FramerateTest mFramerateTest = new FramerateTest();
    public boolean mRepeatFrameRateTest = false;
    public boolean mFrameRateTestSlow = false;

    /**
     * The intrinsic size of the carousel.
     */
    public float mContentSize = -1;
    /**
     * Threshold for a held key before long scroll occurs
     */
    public float mLongScrollThreshold = 0.75f;

    /**
     * Should the carousel keep views alive when the adapter is set
     */
    public boolean mKeepViews = true;

    /**
     * The carousel is focused.
     */
    public boolean mIsFocused = false;

    /**
     * Whether or not this {@link CarouselView} can participate in TalkBack
     */
    public boolean mChildrenVisibleToAccessibility = true;

    /**
     * Base constructor for {@link CarouselView}.
     *
     * @param context    The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attributes The attributes of the XML tag that is inflating the view
     * @param styleInt   The default style attribute.
     */
    public CarouselView(Context context, AttributeSet attributes, int styleInt) {
        super(context, attributes, styleInt);
        TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.CarouselView);

        mContentSize = a.getDimension(R.styleable.CarouselView_content_size, mContentSize);
        mLongScrollThreshold = a.getFloat(R.styleable.CarouselView_long_scroll_threshold, mLongScrollThreshold);

        // When not overridden, this always defaults to HORIZONTAL
        int orientationValue = mHorizontal ? Orientation.HORIZONTAL.ordinal() : Orientation.VERTICAL.ordinal();
        orientationValue = a.getInteger(R.styleable.CarouselView_orientation, orientationValue);
        // The attribute value indexes Orientation.values(): 0 is horizontal and 1 is vertical. Any
        // other value throws ArrayIndexOutOfBoundsException.
        setOrientation(Orientation.values()[orientationValue]);

        // The scroller reads the styled attributes while they are still valid. It must not keep
        // the array, because the array is recycled right after.
        mScroller = new CarouselScroller(this, a);
        a.recycle();

        setOnLongClickListener(this);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw drives item drawing and the
        // frame rate test.
        setWillNotDraw(false);
        // Without this, getChildDrawingOrder is never consulted.
        setChildrenDrawingOrderEnabled(true);
        Animation.init();
    }

    @Override
    public AdapterType getAdapter() {
        // The adapter shown is always the top of the nested stack, or null when the stack is
        // empty.
        return mAdapterStack.isEmpty() ? null : (AdapterType) mAdapterStack.peek().adapter;
    }

    @Override
    public void setAdapter(AdapterType adapter) {
        AdapterType oldAdapter = getAdapter();
        // Setting the same adapter again only refreshes items. The observer registration and the
        // nested stack stay as they are.
        if (oldAdapter == adapter) {
            notifyListChanged();
            requestUpdate();
            return;
        }
        // Request a new layout when switching between empty and non-empty content
        if ((oldAdapter == null || oldAdapter.isEmpty()) && adapter != null && !adapter.isEmpty()
                || oldAdapter != null && !oldAdapter.isEmpty() && (adapter == null || adapter.isEmpty())) {
            requestLayout();
        }
        // Setting an adapter discards any nested adapters. The new root keeps the selected
        // position the old adapter had.
        mAdapterStack.clear();
        mAdapterStack.push(new NestedState(adapter, getSelectedItemPosition()));
        setAdapterInternal(oldAdapter, adapter, mKeepViews, 0);
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        if (!mChildrenVisibleToAccessibility) {
            return;
        }
        RegionOfInterest roi = getRegionOfInterest();
        for (int i = roi.first; i < roi.second; i++) {
            // The region of interest is half-open, [first, second), and items without a view are
            // skipped.
            View view = mScroller.mItems.get(i).mView;

            if (view != null) {
                outChildren.add(view);
            }
        }
    }

    @Override
    public void addItemListListener(ItemListListener listener) {
        if (!mItemListListeners.contains(listener)) {
            mItemListListeners.add(listener);
        }
    }

    /**
     * Add a region of interest listener.
     *
     * @param listener The listener to add.
     */
    @Override
    public void addRegionOfInterestListener(RegionOfInterestListener listener) {
        mScroller.mRegionOfInterest.listeners.add(listener);
    }

    /**
     * Add the view in layout at the end, using the view's own layout params.
     *
     * @param child view of child to add.
     */
    public void addViewInLayout(View child) {
        addViewInLayout(child, -1, child.getLayoutParams());
    }

    /**
     * @return true if frame rate tests are allowed in current device
     */
    public final boolean allowScrollTest() {
        // On user builds, only allow frame rate tests on rooted devices
        // after the custom key code was pressed.
        if (Utils.isUserBuild()) {
            // On user builds the test needs the custom key and a root check. The root check runs
            // once per process and the result is shared by all carousels.
            if (isCustomKeyCodePressed) {
                if (sIsDeviceRooted == null) {
                    sIsDeviceRooted = new File("system/xbin/su").exists();
                }
                return sIsDeviceRooted.booleanValue();
            }
            return false;
        }

        // Builds other than user builds always allow the frame rate test.
        return true;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Not sure if WRAP_CONTENT or FILL_PARENT is better here
        return new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * @return Returns the object that will adjust child alignment for this carousel view.
     */
    public AlignmentAdjuster getAlignmentAdjuster() {
        return mScroller.mAlignmentAdjuster;
    }

    /**
     * Gets the key code that moves the selection backward in this carousel.
     */
    public int getBackwardKeyCode() {
        return mHorizontal? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_UP;
    }

    /**
     * Get the value previously set as the constant strength of the bottom fading edge.
     *
     * @return the constant value for the fading edge, or negative if no value is set
     */
    public float getBottomFadingEdgeConstantStrength() {
        return mScroller.mBottomFadingEdgeConstantStrength;
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        // A constant of zero or more overrides the computed strength. On the vertical carousel the
        // strength grows with the items past the selection, reaching full at 3. Example: selection
        // 5 with last visible 6 gives 1/3. Horizontal carousels always use 1.
        return mScroller.mBottomFadingEdgeConstantStrength >= 0? mScroller.mBottomFadingEdgeConstantStrength:
                mHorizontal? 1: Math.min(1, (getLastVisiblePosition() - getSelectedItemPosition()) / 3f);
    }

    /**
     * see {@link CarouselView#setBumpAtEnd(boolean)}
     *
     * @return the current value of bump at end
     */
    public boolean getBumpAtEnd() {
        return mScroller.mBumpAtEnd;
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Children before the selected one are drawn in order. The rest are drawn from the last
        // child back towards the selected one, and the selected child is drawn last so it sits on
        // top. Example: 5 children with the selected one at index 2 gives the drawing order 0, 1,
        // 4, 3, 2.
        int selectionDraw = Math.round(mScroller.mSelectionFloat);
        View selected = mScroller.getViewByIndex(selectionDraw);

        if (selected != null) {
            final int selectedIndex = indexOfChild(selected);

            // The custom order is used only when the selected view is a current child. Otherwise
            // the default order applies.
            if (selectedIndex >= 0 && selectedIndex < childCount) {
                if (i < selectedIndex) {
                    return i;
                }
                else if (i < childCount - 1) {
                    return childCount - 1 - (i - selectedIndex);
                }
                else {
                    return selectedIndex;
                }
            }
        }
        return super.getChildDrawingOrder(childCount, i);
    }

    /**
     * Get the padding that wraps the laid out child views of this carousel.
     *
     * @return The padding.
     */
    public Rect getChildPadding() {
        return mChildPadding;
    }

    /**
     * Get the view currently at index
     * @param index indice of the view currently in layout
     * @return the corresponding view or null if the index does not yet have a view created for it
     */
    public View getChildView(int index) {
        return mScroller.mItems.get(index).mView;
    }

    /**
     * Get the content size.
     *
     * @return The content size.
     */
    public float getContentSize() {
        return mContentSize;
    }

    @Override
    public int getCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    /**
     * @return Returns whether external animation is enabled
     */
    public boolean getExternalAnimation() {
        return mScroller.mExternalAnimation;
    }

    /**
     * Get the value of mFirstItemBoundaryIndex
     *
     * @return the number that represents the lower bound for the item in the adapter when items cannot be scrolled beyond index
     */
    public int getFirstItemBoundaryIndex() {
        return mScroller.mFirstItemBoundaryIndex;
    }

    @Override
    public int getFirstVisiblePosition() {
        return mScroller.mRegionOfInterest.first;
    }

    /**
     * Gets the key code that moves the selection forward in this carousel.
     */
    public int getForwardKeyCode() {
        return mHorizontal? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_DOWN;
    }

    @Override
    public int getLastVisiblePosition() {
        // second is exclusive, so the last visible position is one less.
        return mScroller.mRegionOfInterest.second - 1;
    }

    /**
     * Get the value previously set as the constant strength of the left fading edge.
     *
     * @return the constant value for the fading edge, or negative if no value is set
     */
    public float getLeftFadingEdgeConstantStrength() {
        return mScroller.mLeftFadingEdgeConstantStrength;
    }

    @Override
    public float getLeftFadingEdgeStrength() {
        return mScroller.mLeftFadingEdgeConstantStrength >= 0? mScroller.mLeftFadingEdgeConstantStrength:
                !mHorizontal? 1: Math.min(1, (getSelectedItemPosition() - getFirstVisiblePosition()) / 3f);
    }

    /**
     * @return the threshold for determining when a button is held down for a long scroll.
     */
    public float getLongScrollThreshold() {
        return mLongScrollThreshold;
    }

    public Orientation getOrientation() {
        return mHorizontal ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    /**
     * Total padding along the scroll axis; getPaddingV gives the cross axis. Example: horizontal
     * with padding (10, 5, 10, 5) gives U = 20 and V = 10.
     */
    public int getPaddingU(Rect padding) {
        return mHorizontal ? padding.left + padding.right : padding.top + padding.bottom;
    }

    public int getPaddingV(Rect padding) {
        return mHorizontal ? padding.top + padding.bottom : padding.left + padding.right;
    }

    @Override
    public RegionOfInterest getRegionOfInterest() {
        return mScroller.mRegionOfInterest;
    }

    /**
     * Get the value previously set as the constant strength of the right fading edge.
     *
     * @return the constant value for the fading edge, or negative if no value is set
     */
    public float getRightFadingEdgeConstantStrength() {
        return mScroller.mRightFadingEdgeConstantStrength;
    }

    @Override
    public float getRightFadingEdgeStrength() {
        return mScroller.mRightFadingEdgeConstantStrength >= 0 ? mScroller.mRightFadingEdgeConstantStrength:
                !mHorizontal? 1: Math.min(1, (getLastVisiblePosition() - getSelectedItemPosition()) / 3f);
    }


    /**
     * See {@link #setSelectedFlexPaddingEnd(float)}
     *
     * @return the selected item flex padding, in pixels for the end (right or bottom) in view
     */
    public float getSelectedFlexPaddingEnd() {
        return mScroller.mSelectedFlexPaddingEnd;
    }

    /**
     * See {@link #setSelectedFlexPaddingStart(float)}
     *
     * @return the selected item flex padding, in pixels for the start (left or top) in view
     */
    public float getSelectedFlexPaddingStart() {
        return mScroller.mSelectedFlexPaddingStart;
    }

    @Override
    public int getSelectedItemPosition() {
        return mScroller.mSelectedIndex;
    }

    @Override
    public View getSelectedView() {
        return mScroller.getSelectedView();
    }

    public float getSelectionOffset() {
        return mScroller.mSelectionOffset;
    }

    /**
     * Get the spacing between the carousel items.
     *
     * @return The spacing.
     */
    public float getSpacing() {
        return mScroller.mSpacing;
    }

    /**
     * Gets the state of this stack of adapters.
     * The ordering of the saved state is left most is the top of the Stack and following to the right .
     *
     * @return the selected item of each nested state, top of the stack first
     */
    public int[] getStackSaveState() {

        // Work on a clone so popping does not empty the real stack. Example: a stack holding A
        // (selected 3) under B (selected 7) gives {7, 3}, with the top of the stack first.
        Stack<NestedState> adapterCopyStack = (Stack<NestedState>)mAdapterStack.clone();
        int[] result = new int[mAdapterStack.size()];

        int i = 0;
        while(adapterCopyStack.size() != 0) {
            NestedState pop = adapterCopyStack.pop();
            result[i++] = pop.selectedItem;
        }
        return result;
    }

    /**
     * Get the value previously set as the constant strength of the top fading edge.
     * @return the constant value for the fading edge, or negative if no value is set
     */
    public float getTopFadingEdgeConstantStrength() {
        return mScroller.mTopFadingEdgeConstantStrength;
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return mScroller.mTopFadingEdgeConstantStrength >= 0? mScroller.mTopFadingEdgeConstantStrength:
                mHorizontal ? 1 : Math.min(1, (getSelectedItemPosition() - getFirstVisiblePosition()) / 3f);
    }
    /**
     * see {@link #setSelectedFlexPaddingEnd(float)}
     *
     * @return the unselected item flex padding, in pixels for the end (right or bottom) in view
     */
    public float getUnselectedFlexPaddingEnd() {
        return mScroller.mUnselectedFlexPaddingEnd;
    }

    /**
     * See {@link #setSelectedFlexPaddingStart(float)}
     *
     * @return the unselected item flex padding, in pixels for the start (left or top) in view
     */
    public float getUnselectedFlexPaddingStart() {
        return mScroller.mUnselectedFlexPaddingStart;
    }

    /**
     * The scale of an unselected item.
     *
     * @return the scale of an unselected item
     */
    public float getUnselectedItemScale() {
        return mScroller.mUnselectedItemScale;
    }

    /**
     * Pops the adapter stack when nested adapters are shown and the key event is not a repeat.
     *
     * @return true if an adapter was popped
     */
    public final boolean handleStackPop(KeyEvent event) {
        // Popping needs at least two entries, so the root adapter is never popped. Key repeats
        // never pop, so one held back press pops one level.
        boolean result = inStack() && (event.getRepeatCount() == 0);
        if (result) {
            popAdapter();
        }
        return result;
    }

    public boolean inStack() {
        return mAdapterStack.size() > 1;
    }

    /**
     * Checks if the keyCode provided is this carousel's backward key code.
     */
    public boolean isBackwardKey(int keyCode) {
        return keyCode == getBackwardKeyCode();
    }

    public boolean isEntered() {
        return mIsEntered;
    }

    /**
     * Checks if the keyCode provided is this carousel's forward key code.
     */
    public boolean isForwardKey(int keyCode) {
        return keyCode == getForwardKeyCode();
    }

    public final boolean isFrameTestDone() {
        if (mFrameRateTestSlow) {
            if (mFrameRateTestDirection < 0) {
                // The slow test ends at the first item going backward and at the last item going
                // forward. The fast test ends when scrolling stops animating.
                return mScroller.mSelectedIndex <= 0;
            }
            else {
                return mScroller.mSelectedIndex >= getCount() - 1;
            }
        }
        else {
            return !mScroller.isAnimating();
        }
    }

    public boolean isHorizontal() {
        return mHorizontal;
    }

    /**
     * return true for a particular key is currently depressed (key is down)
     */
    public boolean isKeyPressed(int key) {
        // A key counts as pressed from its recorded key down until its key up, or until held keys
        // are cleared.
        return mKeyDown.get(key) != null;
    }

    /**
     * Checks if a long scroll is happening.
     * @return True if a long scroll is happening, false if not.
     */
    public boolean isLongScrolling() {
        return mScroller.mLongScrolling;
    }

    @Override
    public boolean isShown() {
        return mIsShown;
    }

    /**
     * Measure the given child.
     * @param view view to measure
     */
    public void measureChild(View view) {
        ViewGroup.LayoutParams lp = setChildLayoutParams(view);

        int widthMode;

        if (mHorizontal) {
            widthMode = lp.width;
        }
        else {
            widthMode = lp.height;
        }

        int uSpec;

        switch(widthMode) {
            case LayoutParams.WRAP_CONTENT:
                // The child knows what size it needs...
                uSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                break;
            case LayoutParams.FILL_PARENT:
                uSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                break;
            default:
                // The child has specified a size directly...
                uSpec = MeasureSpec.makeMeasureSpec(widthMode + getPaddingU(mChildPadding), MeasureSpec.EXACTLY);
                break;
        }

        // The cross axis is always measured exactly as the content size plus the child padding on
        // that axis.
        int vSpec = MeasureSpec.makeMeasureSpec((int) mContentSize + getPaddingV(mChildPadding), MeasureSpec.EXACTLY);
        view.measure(mHorizontal ? uSpec : vSpec, mHorizontal ? vSpec : uSpec);
    }

    /**
     * Marks the item list as changed, clamps the region of interest to the item count
     * and updates the views of the items in the region of interest.
     */
    public void notifyListChanged() {
        mListChanged = true;
        CarouselScroller mScroller = this.mScroller;
        RegionOfInterest regionOfInterest = mScroller.mRegionOfInterest;
        int itemCount = mScroller.mItems.size();

        // Clamp the region to the item list. With 0 items both bounds become 0 and the loop below
        // does nothing. Example: 4 items and a region of (2, 9) gives (2, 4).
        regionOfInterest.first = Math.max(0, Math.min(regionOfInterest.first, itemCount - 1));
        regionOfInterest.second = Math.max(0, Math.min(regionOfInterest.second, itemCount));

        for (int i = mScroller.mRegionOfInterest.first; i < mScroller.mRegionOfInterest.second; i++) {
            final CarouselItem item = mScroller.mItems.get(i);
            View view = item.mView;

            if (view != null) {
                item.mAdapter.onCarouselItemUpdate(item.mCarousel, view, i);
                // Each updated view gets its sizes recomputed on the next draw.
                item.mComputedSizes = false;
            }
        }
    }

    /**
     * Called by the data set observer when the adapter's data changes or is invalidated.
     */
    public void onAdapterChanged() {
        requestUpdate();
        mScroller.onAdapterChanged(getAdapter(), true, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mListChanged) {
            for (ItemListListener listener : mItemListListeners) {
                ((SICSCachingPolicy) listener).update();
            }
            mListChanged = false;
        }
        if (mUpdateRequested || mScroller.isAnimating()) {
            // The flag is cleared before drawing, so a requestUpdate made while drawing schedules
            // another frame. The invalidate keeps frames coming as long as updates are requested
            // or the scroller is animating.
            mUpdateRequested = false;
            mScroller.drawItems();
            invalidate();
        }

        if (allowScrollTest()) {
            if (mFramerateTest.mIsStarted) {
                // Record the timing of this frame for the running frame rate test
                if (mFramerateTest.mUseVsyncTime && mFramerateTest.mStartTime == 0.0) {
                    // With vsync timing, the first frame only sets the start time and records no
                    // frame data.
                    mFramerateTest.mStartTime = mFramerateTest.currentTime();
                    mFramerateTest.mCurrentTime = mFramerateTest.mStartTime;
                }
                else {
                    if (mFramerateTest.mMethodTrace == FramerateTest.MethodTrace.FRAME) {
                        Debug.stopMethodTracing();
                    }
                    // Frame time is the gap since the previous frame, scaled by 1000 and truncated
                    // to whole milliseconds.
                    int frameTime = (int) ((mFramerateTest.currentTime() - mFramerateTest.mCurrentTime) * 1000.0);
                    String frameLog = "";
                    if (mFramerateTest.mEnableLogcatMonitor && mFramerateTest.mLogcatMonitor != null) {
                        frameLog = mFramerateTest.mLogcatMonitor.resetFrame();
                    }
                    mFramerateTest.mFrames.add(mFramerateTest.new FrameData(frameTime,
                            mFramerateTest.currentTime() - mFramerateTest.mStartTime, frameLog));
                    // The queue is a min-heap that keeps the mLongFramesToTrack longest frame
                    // times. Once it is full, a longer frame replaces the shortest. Example: with
                    // a limit of 3, {20, 30, 40} plus a 35 ms frame becomes {30, 35, 40}.
                    if (mFramerateTest.mLongestFrames.size() < mFramerateTest.mLongFramesToTrack) {
                        mFramerateTest.mLongestFrames.add(frameTime);
                    }
                    else if (frameTime > mFramerateTest.mLongestFrames.peek().intValue()) {
                        mFramerateTest.mLongestFrames.poll();
                        mFramerateTest.mLongestFrames.add(frameTime);
                    }
                    if (frameTime > mFramerateTest.mSlowFrameThreshold) {
                        Log.i("FramerateTest", "DROPPED FRAME (" + (mFramerateTest.mFrames.size() - 1) + ") "
                                + frameTime + " ms");
                        mFramerateTest.mNumberOfSlowFrames++;
                    }
                    if (mFramerateTest.mMethodTrace == FramerateTest.MethodTrace.FRAME) {
                        Debug.startMethodTracing("FramerateTest_" + String.format("%d_%04d",
                                FramerateTest.sReportCounter, mFramerateTest.mFrames.size()));
                    }
                    mFramerateTest.mCurrentTime = mFramerateTest.currentTime();
                }

                // if framerate test was running and done, restart it for next option or stop it
                if (isFrameTestDone()) {
                    mFramerateTest.report();
                    // A repeating test reports, reverses direction and starts again with the same
                    // speed option.
                    if (mRepeatFrameRateTest) {
                        mFrameRateTestDirection *= -1; // flip the direction
                        startStopFrameTest(mFrameRateTestSlow, true);
                    }
                    else if (!mFrameRateTestSlow) { // fast scroll test ended, end long scroll started in test
                        mScroller.endLongScroll();
                    }
                }
            }
        }

        mScroller.drawDebug();
        super.onDraw(canvas);
    }

    /**
     * Called when carousel domain is entered.
     */
    public void onEnter() {
        // onCarouselEnter fires only on the change from not entered to entered. Held keys are
        // cleared, and the next media key up is swallowed.
        boolean wasEntered = mIsEntered;
        mIsEntered = true;
        if (!wasEntered && getAdapter() != null) {
            getAdapter().onCarouselEnter(this);
        }
        mKeyDown.clear();
        mClickConsumed = true;

        onFocusOrEnterChanged();
    }

    /**
     * Called when carousel domain is left.
     */
    public void onLeave() {
        mIsEntered = false;
        mKeyDown.clear();
        onFocusOrEnterChanged();
    }

    /**
     * Called when the carousel becomes visible: it draws again and the adapter is told.
     */
    public void onShow() {
        boolean wasShown = mIsShown;
        mIsShown = true;
        if (!wasShown && getAdapter() != null) {
            getAdapter().onShow();
        }
        requestUpdate();
    }

    /**
     * Called when the carousel is hidden: update requests are dropped until it is shown again.
     */
    public void onHide() {
        mIsShown = false;
        mScroller.endLongScroll();
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Held keys are cleared because their key ups may be delivered elsewhere after focus
        // changes.
        mKeyDown.clear();
        if (gainFocus) {
            mClickConsumed = true;
        }
        mScroller.endLongScroll();
        View v = getSelectedView();
        if (v instanceof DecoratedCoverView) {
            ((DecoratedCoverView) v).playFocusedAnimation();
        }
        requestUpdate();
    }

    /**
     * Called when the focus or enter state hasChanged.
     */
    public final void onFocusOrEnterChanged() {
        // Focus here needs both window focus and the entered state. Moving into that state re-runs
        // selection of the current item.
        boolean willHaveFocus = hasWindowFocus() && isEntered();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        // Reselect the current item when gaining focus
        if (!mIsFocused && willHaveFocus) {
            // The index is unchanged, so setSelection takes its reselect path. That path notifies
            // the adapter of the selection and marks the click as consumed.
            setSelection(mScroller.mSelectedIndex);

            View selected = getSelectedView();

            if (selected instanceof DecoratedCoverView) {
                ((DecoratedCoverView) selected).playFocusedAnimation();
            }
        }
        mIsFocused = willHaveFocus;
        mScroller.endLongScroll();
        requestUpdate();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(getClass().getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(getClass().getName());

        final int itemCount = getAdapter() == null ? 0 : getAdapter().getCount();
        // Horizontal carousels report 1 row and itemCount columns, and vertical ones the reverse.
        // Example: 12 items horizontal gives 1 × 12.
        AccessibilityNodeInfo.CollectionInfo collectionInfo =  AccessibilityNodeInfo.CollectionInfo.obtain(
            mHorizontal ? 1 : itemCount, mHorizontal ? itemCount : 1, false);
        info.setCollectionInfo(collectionInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            // A repeat that arrives for a key with no recorded down time still records one, for
            // example after mKeyDown was cleared on focus or enter. Further repeats keep the first
            // time, so the held time is measured from the original press.
            if (event.getRepeatCount() == 0 || mKeyDown.get(event.getKeyCode()) == null) {
                mKeyDown.put(event.getKeyCode(), event.getEventTime());
            }

            // When the adapter consumes a key, media and click keys mark the click consumed so
            // their key up is swallowed as well.
            if (getSelectedView() != null && getAdapter() != null && getAdapter().onCarouselKeyDown(this, getSelectedView(), getSelectedItemPosition(), keyCode, event)) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_MUTE:
                        // Track the key so its key up is consumed as well
                        event.startTracking();
                        // fall through
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        mClickConsumed = true;
                        // fall through
                    default:
                        return true;
                }
            }
            else {
                final boolean handled;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_T:
                        startStopFrameTest(true, true);
                        return true;
                    case KeyEvent.KEYCODE_S:
                        startStopFrameTest(true, false);
                        return true;
                    case KeyEvent.KEYCODE_F:
                        startStopFrameTest(false, false);
                        return true;
                    case KeyEvent.KEYCODE_R:
                        startStopFrameTest(false, true);
                        return true;
                    // Record the custom key first so allowScrollTest can pass on user builds.
                    case KEYCODE_CUSTOM_FRAME_RATE_TEST:
                        isCustomKeyCodePressed = true;
                        startStopFrameTest(false, true);
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // A click fires only on the first press. Repeats of the click key are
                        // consumed without clicking.
                        if (event.getRepeatCount() == 0 && getSelectedView() != null)
                        {
                            AdapterType adapter = getAdapter();
                            View v = getSelectedView();
                            int position = getSelectedItemPosition();

                            adapter.onCarouselItemClicked(this, v, position);

                            final OnItemClickListener itemClickListener = getOnItemClickListener();
                            if (itemClickListener != null ) {
                                itemClickListener.onItemClick(this,
                                    v,
                                    position,
                                    adapter.getItemId(position));
                            }

                            mScroller.endLongScroll();
                            mClickConsumed = true;
                        }
                        return true;
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_ESCAPE:
                        handled = handleStackPop(event);
                        if (handled) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        handled = LauncherLibrarySettings.sInstance.isUpButtonGoingBackIn1d() && handleStackPop(event);
                        if (handled) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        break;
                    default:
                        // guarantee any nonconsumed commands don't carry over to the next track key press
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            case KeyEvent.KEYCODE_MEDIA_REWIND:
                            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                            case KeyEvent.KEYCODE_MUTE:
                                if (event.getRepeatCount() == 0) {
                                    // An unconsumed media key lets its own key up reach the
                                    // superclass instead of being swallowed.
                                    mClickConsumed = false;
                                }
                                return super.onKeyDown(keyCode, event);
                        }
                        break;
                }

                // Process the long scrolling here
                boolean needsUpdate = false;
                if (isEnabled() && (isForwardKey(keyCode) || isBackwardKey(keyCode))) {
                    boolean backward = isKeyPressed(getBackwardKeyCode());
                    boolean forward = isKeyPressed(getForwardKeyCode());

                    // Scroll only when exactly one of the two direction keys is held. If both are
                    // held, or neither is, any long scroll ends and the key is consumed.
                    if (backward ^ forward) {
                        if (event.getRepeatCount() == 0) {
                            needsUpdate = tapScroll(forward ? 1 : -1);
                        }
                        else if (!mScroller.isLongScrolling()) {
                            int key = event.getKeyCode();
                            // A key with no recorded down time counts as held for 0, so it never
                            // starts a long scroll.
                            long keyDownTime = mKeyDown.get(key) != null ? (event.getEventTime() - mKeyDown.get(key)) : 0;

                            if (keyDownTime / 1000f > mLongScrollThreshold) {
                                int direction = forward? 1 : -1;
                                needsUpdate = mScroller.longScroll(direction);
                                if (needsUpdate) {
                                    requestUpdate();
                                }
                            }
                            // Repeats before a long scroll starts are consumed even when the
                            // threshold is not reached.
                            needsUpdate = true;
                        }
                        else {
                            needsUpdate = true;
                        }
                    }
                    else {
                        mScroller.endLongScroll();
                        needsUpdate = true;
                    }
                }
                // If tapScroll did nothing, for example at an end without a bump, the key goes to
                // the superclass.
                if (needsUpdate) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            // Remove the key before checking held keys, so isKeyPressed reflects this release.
            mKeyDown.delete(event.getKeyCode());
            boolean needsUpdate = false;
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MUTE:
                    // Only the first media key up after a consumed click is swallowed, and the
                    // flag is then cleared.
                    if (mClickConsumed) {
                        mClickConsumed = false;
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    mClickConsumed = false;
                    // The superclass's result is ignored, and click key ups are always consumed.
                    super.onKeyUp(keyCode, event);
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    // Consume menu key up events
                    return true;
                // navigation keys: tap scroll if the other direction is still held, else end the long scroll
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isEnabled() && (isForwardKey(keyCode) || isBackwardKey(keyCode))) {
                        boolean backward = isKeyPressed(getBackwardKeyCode());
                        boolean forward = isKeyPressed(getForwardKeyCode());

                        // The released key is already gone from mKeyDown. If the opposite
                        // direction key is still held, take one step its way. Otherwise end any
                        // long scroll.
                        if (backward || forward) {
                            needsUpdate = tapScroll(forward ? 1 : -1);
                        }
                        else {
                            mScroller.endLongScroll();
                            needsUpdate = true;
                        }
                    }
                    if (needsUpdate) {
                        return true;
                    }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The viewport is in view-local coordinates, inside the padding. U is the scroll axis and
        // V the cross axis.
        int viewportStart = getPaddingLeft();
        int viewportVertical = getPaddingTop();
        int viewportEnd = right - left - getPaddingRight();
        int viewportVerticalEnd = bottom - top - getPaddingBottom();

        mScroller.mU0 = mScroller.mCarousel.isHorizontal() ? viewportStart : viewportVertical;
        mScroller.mU1 = mScroller.mCarousel.isHorizontal() ? viewportEnd : viewportVerticalEnd;

        mScroller.mV0 = mScroller.mCarousel.isHorizontal() ? viewportVertical : viewportStart;
        mScroller.mV1 = mScroller.mCarousel.isHorizontal() ? viewportVerticalEnd : viewportEnd;

        int oldSelectionTarget = mScroller.mSelectionTarget;
        mScroller.mSelectionTarget = mScroller.mU0;

        // Ordinal 0 aligns the selection to the viewport start, and 1 and 2 center it. Any other
        // ordinal leaves the target at mU0 and keeps the previous scale origin and alignment.
        switch (mScroller.mSelectionAlignment.ordinal()) {
            case 0:
                // selection aligned to the start of the viewport
                mScroller.mSelectionTarget = (int) (mScroller.mU0 + mScroller.mSelectionOffset);
                mScroller.mSelectionScaleOrigin = 0f;
                mScroller.mSelectionAlign = 1;
                break;
            case 1:
            case 2:
                // selection centered in the viewport
                mScroller.mSelectionTarget = (int) ((mScroller.mU1 - mScroller.mU0) / 2 + mScroller.mSelectionOffset);
                mScroller.mSelectionScaleOrigin = .5f;
                mScroller.mSelectionAlign = 0;
                break;
        }

        // Both cursors shift by the same amount the selection target moved, so the content does
        // not jump on relayout. Example: a target moving from 100 to 140 adds 40 to the selection
        // cursor and the scroll cursor.
        final float targetDelta = mScroller.mSelectionTarget - oldSelectionTarget;
        mScroller.mSelectionCursor += targetDelta;
        mScroller.mScrollCursor += targetDelta;
        requestUpdate();
    }

    @Override
    public boolean onLongClick(View v) {
        if (getAdapter() != null && getAdapter().onCarouselItemLongClicked(this, getSelectedView(), getSelectedItemPosition())) {
            mClickConsumed = true;
            return true;
        }

        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always lay out left-to-right
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        // Figure out which sizes are in the same direction as the carousel, both constraints and padding
        int primaryConstraint = mHorizontal ? widthMeasureSpec : heightMeasureSpec;
        int secondaryConstraint = !mHorizontal ? widthMeasureSpec : heightMeasureSpec;
        int secondaryMode = MeasureSpec.getMode(secondaryConstraint);
        int constraint = MeasureSpec.getSize(primaryConstraint);
        int secondaryConstraintV = MeasureSpec.getSize(secondaryConstraint);
        int v = secondaryConstraintV;

        // A negative content size means it was never set. The first measure pass then adopts the
        // cross-axis spec size, and later passes keep that value.
        if (mContentSize < 0) {
            mContentSize = secondaryConstraintV;
        }

        // If the cross axis is not EXACTLY, it takes content size plus padding, at least the
        // suggested minimum, and is capped by an AT_MOST limit. Example: 300 + 20 padding gives
        // 320, and AT_MOST 280 then gives 280.
        if (secondaryMode != MeasureSpec.EXACTLY) {
            v = Math.max(getPaddingV(mChildPadding) + (int) mContentSize, mHorizontal ? getSuggestedMinimumHeight() : getSuggestedMinimumWidth());
            if (secondaryMode == MeasureSpec.AT_MOST) {
                v = Math.min(v, MeasureSpec.getSize(secondaryConstraint));
            }
        }

        // The scroll axis always takes the spec size, whatever its mode.
        setMeasuredDimension(mHorizontal ? constraint : v, mHorizontal ? v : constraint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        onFocusOrEnterChanged();
    }

    /**
     * Pops the currently displayed adapter view so that the previous one is displayed.
     *
     * @return The CarouselAdapter that was displayed when this was called, before pop
     */
    public CarouselAdapter popAdapter() {
        // The stack must not be empty here, because Stack.pop throws EmptyStackException.
        NestedState currentState = mAdapterStack.pop();
        NestedState previousState = mAdapterStack.isEmpty() ? null : mAdapterStack.peek();

        // Setting the adapter to the carousel.
        setAdapterInternal(currentState.adapter, getAdapter(), true, previousState == null ? 0 : previousState.selectedItem);
        return currentState.adapter;
    }

    @Override
    public void removeItemListListener(ItemListListener listener) {
        // A missing listener is logged with a stack trace rather than thrown.
        if (!mItemListListeners.remove(listener)) {
            Log.w(TAG, "Attempt to remove listener that wasn't present", new Exception());
        }
    }

    /**
     * Removes a region of interest listener.
     *
     * @param listener The listener to remove.
     */
    @Override
    public void removeRegionOfInterestListener(RegionOfInterestListener listener) {
        mScroller.mRegionOfInterest.listeners.remove(listener);
    }

    /**
     * Request that the carousel be re-drawn upon the next frame.
     */
    public void requestUpdate() {
        // The flag collapses repeated requests into one invalidate per frame. Requests are dropped
        // while mIsShown is false.
        if (isShown() && !mUpdateRequested) {
            invalidate();
            mUpdateRequested = true;
        }
    }

    /**
     * Helper method to actually set the adapter.
     *
     * @param oldAdapter  Old adapter
     * @param newAdapter  New adapter
     * @param keepViews   Keep views wrapped around
     * @param initialItem Initial item to set
     */
    public final void setAdapterInternal(CarouselAdapter oldAdapter, CarouselAdapter newAdapter, boolean keepViews, int initialItem) {
        // The observer is unregistered from the old adapter before the new one registers, so only
        // one adapter notifies this carousel.
        if (oldAdapter != null) {
            // If we had a listener, we must be replacing it
            oldAdapter.unregisterDataSetObserver(mDataSetObserver);
            oldAdapter.detachFromView(this);
        }

        mChildPadding.setEmpty();
        if (newAdapter != null) {
            newAdapter.attachToView(this);
            // Register a new listener
            newAdapter.registerDataSetObserver(mDataSetObserver);

            if (mHorizontal) {
                // mChildPadding is replaced by a copy on each adapter change. A Rect obtained
                // earlier from getChildPadding is not updated.
                mChildPadding = new Rect(newAdapter.getViewPadding());
            }
            else {
                mChildPadding = new Rect(newAdapter.getViewPadding());
            }

            // onShow is called only for a different adapter and only while the carousel is shown.
            if (oldAdapter != newAdapter) {
                if (mIsShown) {
                    newAdapter.onShow();
                }
            }
        }
        // The region is clamped and views refreshed before the selected index is reset. The index
        // is set before the scroller reads it in onAdapterChanged.
        notifyListChanged();
        mScroller.mSelectedIndex = initialItem;
        mScroller.onAdapterChanged(newAdapter, keepViews, false);
        requestUpdate();
    }

    /**
     * Sets the object that will adjust view alignment.
     * @param adjuster The instance of the adjuster.
     */
    public void setAlignmentAdjuster(AlignmentAdjuster adjuster) {
        mScroller.mAlignmentAdjuster = adjuster;
    }

    /**
     * Set the constant strength of the bottom fading edge.
     *
     * @param bottom The constant strength of the fading edge.
     */
    public void setBottomFadingEdgeConstantStrength(float bottom) {
        mScroller.mBottomFadingEdgeConstantStrength = bottom;
    }

    /**
     * Set whether the carousel should visually bump when a user tries to scroll beyond the list bounds
     *
     * @param bumpAtEnd the value of bump at end
     */
    public void setBumpAtEnd(boolean bumpAtEnd) {
        mScroller.mBumpAtEnd = bumpAtEnd;
    }

    /**
     * Set the layout parameters of the given child if it has none.
     *
     * @param childView The view to set layout parameters to.
     */
    public ViewGroup.LayoutParams setChildLayoutParams(View childView) {
        ViewGroup.LayoutParams lp = childView.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            childView.setLayoutParams(lp);
        }
        return lp;
    }

    /**
     * Set the content size.
     *
     * @param contentSize The size of the content.
     */
    public void setContentSize(int contentSize) {
        if (contentSize != mContentSize) {
            mContentSize = contentSize;
            requestUpdate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Key ups are ignored while disabled, so held keys are dropped here. Otherwise they would
        // stay recorded as pressed.
        if (!enabled) {
            mKeyDown.clear();
        }
        super.setEnabled(enabled);
    }

    /**
     * @param value whether external animation is enabled
     */
    public void setExternalAnimation(boolean value) {
        mScroller.mExternalAnimation = value;
    }

    /**
     * Set the value of the first item boundary index
     *
     * @param index the lowest index the selection can be scrolled to
     */
    public void setFirstItemBoundaryIndex(int index) {
        mScroller.mFirstItemBoundaryIndex = index;
    }

    /**
     * @param value whether we should ignore focus for scale
     */
    public void setIgnoreFocusForScale(boolean value) {
        mScroller.mIgnoreFocusForScale = value;
    }

    /**
     * @param value whether we should ignore window focus for scale
     */
    public void setIgnoreWindowFocusForScale(boolean value) {
        mScroller.mIgnoreWindowFocusForScale = value;
    }

    /**
     * Forces left aligned content to stay that way.
     *
     * @param keepLeft If true, we will keep the view left aligned.
     */
    public void setKeepLeftAligned(boolean keepLeft) {
        if (keepLeft != mScroller.mKeepLeftAligned) {
            mScroller.mKeepLeftAligned = keepLeft;
            // Definitely requesting an update.
            requestUpdate();
        }
    }

    /**
     * Set whether or not the carousel should keep views intact on set adapter
     *
     * @param keepViews true to keep views when the adapter is set
     */
    public void setKeepViews(boolean keepViews) {
        mKeepViews = keepViews;
    }

    /**
     * Set the constant strength of the left fading edge.
     *
     * @param left The constant strength of the fading edge.
     */
    public void setLeftFadingEdgeConstantStrength(float left) {
        mScroller.mLeftFadingEdgeConstantStrength = left;
    }

    /**
     * @param orientation Whether child views are laid out side-by-side or top-to-top
     */
    public void setOrientation(Orientation orientation) {
        mHorizontal = orientation == Orientation.HORIZONTAL;
    }

    /**
     * Set the constant strength of the right fading edge.
     *
     * @param right The constant strength of the fading edge.
     */
    public void setRightFadingEdgeConstantStrength(float right) {
        mScroller.mRightFadingEdgeConstantStrength = right;
    }

    /**
     * Forces left-to-right layout direction on the view and all of its descendants.
     */
    public void setRtlLayoutDirection(View view) {
        // Recursively sets this view and every descendant to left-to-right.
        view.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setRtlLayoutDirection(group.getChildAt(i));
            }
        }
    }

    /**
     * See {@link #setSelectedFlexPaddingEnd(float)}
     *
     * @param paddingEnd the selected item flex padding, in pixels, for the end (right or bottom) in view
     */
    public void setSelectedFlexPaddingEnd(float paddingEnd) {
        if (paddingEnd != mScroller.mSelectedFlexPaddingEnd) {
            mScroller.mSelectedFlexPaddingEnd = paddingEnd;
            requestUpdate();
        }
    }

    /**
     * See {@link #setSelectedFlexPaddingStart(float)}
     *
     * @param paddingStart the selected item flex padding, in pixels, for the start (left or top) in view
     */
    public void setSelectedFlexPaddingStart(float paddingStart) {
        if (paddingStart != mScroller.mSelectedFlexPaddingStart) {
            mScroller.mSelectedFlexPaddingStart = paddingStart;
            requestUpdate();
        }
    }

    /**
     * The scale of the selected item.
     *
     * @param scale the scale to set as the selected size .
     */
    public void setSelectedItemScale(float scale) {
        if (scale != mScroller.mSelectedItemScale) {
            mScroller.mSelectedItemScale = scale;
            requestUpdate();
        }
    }

    @Override
    public void setSelection(int position) {
        if (position != mScroller.mSelectedIndex) {
            // A changed selection jumps directly, with the scroll reset and items redrawn
            // immediately rather than animated.
            mScroller.setSelection(position);
            mScroller.resetScroll();
            mScroller.drawItems();
        } else {
            mClickConsumed = true;
            AdapterType adapter = getAdapter();

            if (adapter == null || !isShown()) {
                return;
            }
            View selected = getSelectedView();
            // Record the reselected position in the top nested state. The stack is not empty here
            // because getAdapter() returned a non-null adapter.
            mAdapterStack.peek().selectedItem = position;

            adapter.onCarouselItemSelected(this, selected, position);
        }
    }

    /**
     * Setting a selection offset sets an extra spacing from the the selected beginning/middle of view
     */
    public void setSelectionOffset(float selectionOffset) {
        mScroller.mSelectionOffset = selectionOffset;
    }

    /**
     * Set the spacing between the carousel items.
     *
     * @param spacing The spacing.
     */
    public void setSpacing(float spacing) {
        if (spacing != mScroller.mSpacing) {
            mScroller.mSpacing = spacing;
            requestUpdate();
        }
    }

    /**
     * Set the constant strength of the top fading edge.
     *
     * @param top The constant strength of the fading edge.
     */
    public void setTopFadingEdgeConstantStrength(float top) {
        mScroller.mTopFadingEdgeConstantStrength = top;
    }

    /**
     * See {@link #setSelectedFlexPaddingEnd(float)}
     *
     * @param ufPaddingEnd the unselected item flex padding, in pixels, for the end (right or bottom) in view
     */
    public void setUnselectedFlexPaddingEnd(float ufPaddingEnd) {
        if (ufPaddingEnd != mScroller.mUnselectedFlexPaddingEnd) {
            mScroller.mUnselectedFlexPaddingEnd = ufPaddingEnd;
            requestUpdate();
        }
    }

    /**
     * See {@link #setSelectedFlexPaddingStart(float)}
     *
     * @param ufPaddingStart the unselected item flex padding, in pixels, for the start (left or top) in view
     */
    public void setUnselectedFlexPaddingStart(float ufPaddingStart) {
        if (ufPaddingStart != mScroller.mUnselectedFlexPaddingStart) {
            mScroller.mUnselectedFlexPaddingStart = ufPaddingStart;
            requestUpdate();
        }
    }

    /**
     * Sets the scale of an unselected item.
     *
     * @param scale the scale of an unselected item.
     */
    public void setUnselectedItemScale(float scale) {
        if (scale != mScroller.mUnselectedItemScale) {
            mScroller.mUnselectedItemScale = scale;
            requestUpdate();
        }
    }

    /**
     * Starts or stop an automated frame rate test.
     *
     * @param slow   True if want to do a slow scroll, false if want to do a fast scroll
     * @param repeat True if want to repeat the test.
     */
    public final void startStopFrameTest(boolean slow, boolean repeat) {
        if (!allowScrollTest()) {
            return;
        }
        if (mFramerateTest.mIsStarted) {
            mFramerateTest.report();
            if (!mFrameRateTestSlow) {
                // fast scroll, so needs to have extra note that long scroll finished
                mScroller.endLongScroll();
            }
        }
        else {
            mRepeatFrameRateTest = repeat;
            mFrameRateTestSlow = slow;
            if (mFrameRateTestSlow)  {
                final long slowScrollDelay = 760;  // delay between slow scrolls
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The slow test steps every 760 ms, starting 760 ms after it begins. It
                        // stops once the test has stopped, a tap scroll fails, or the end of the
                        // list is reached.
                        if (mFramerateTest.mIsStarted && tapScroll(mFrameRateTestDirection) && !isFrameTestDone()) {
                            postDelayed(this, slowScrollDelay);  // keep slow scrolling
                        }
                    }
                }, slowScrollDelay);
            }
            else {
                mScroller.longScroll(mFrameRateTestDirection);  // start fast scrolling
            }

            // Start the frame rate measurement
            if (!mFramerateTest.mIsStarted) {
                FramerateTest.sReportCounter++;
                mFramerateTest.mIsStarted = true;
                mFramerateTest.mMethodTrace = METHOD_TRACE;
                mFramerateTest.mEnableLogcatMonitor = false;
                mFramerateTest.mView = this;
                mFramerateTest.mNumberOfSlowFrames = 0;
                mFramerateTest.mUseVsyncTime = true;
                // A new heap and frame list for each run, so earlier runs do not carry into this
                // report.
                mFramerateTest.mLongestFrames = new PriorityQueue<>(mFramerateTest.mLongFramesToTrack);
                mFramerateTest.mFrames = new ArrayList<>();
                if (mFramerateTest.mEnableLogcatMonitor) {
                    mFramerateTest.mLogcatMonitor = mFramerateTest.new LogcatMonitor();
                    try {
                        mFramerateTest.mLogcatMonitor.start();
                        Thread.sleep(1000L);
                        mFramerateTest.mLogcatMonitor.resetFrame();
                    } catch (Exception e) {
                        Log.e("FramerateTest", "Failed to start logcat monitor: " + e.getMessage());
                    }
                }
                switch (mFramerateTest.mMethodTrace.ordinal()) {
                    case 1:
                        // trace the whole test with a 100 MB buffer
                        Debug.startMethodTracing("FramerateTest" + FramerateTest.sReportCounter, 104857600);
                        break;
                    case 2:
                        // Per-frame tracing turns off vsync timing, so the first frame is recorded
                        // instead of only anchoring the start time.
                        mFramerateTest.mUseVsyncTime = false;
                        Debug.startMethodTracing("FramerateTest_" + FramerateTest.sReportCounter + "_0000");
                        break;
                }
                mFramerateTest.mStartTime = mFramerateTest.currentTime();
                mFramerateTest.mCurrentTime = mFramerateTest.mStartTime;
            }
            requestUpdate();
        }
    }

    /**
     * Scrolls the list one carousel view.
     *
     * @param direction left is -1, right is +1
     * @return true if the carousel scrolled or bumped
     */
    public boolean tapScroll(int direction) {
        boolean result = false;
        CarouselScroller mScroller = this.mScroller;
        final boolean empty = mScroller.mItems.isEmpty();

        if (!empty) {
            final int targetIndex = mScroller.mSelectedIndex + direction;
            // The selection can move only within [mFirstItemBoundaryIndex, last item]. A move
            // outside that range may produce a bump instead.
            if (targetIndex >= mScroller.mFirstItemBoundaryIndex && targetIndex <= mScroller.mItems.size() - 1) {
                mScroller.setSelection(targetIndex);
                mScroller.mSelectionCursor = mScroller.getCursorTarget(mScroller.mItems.get(mScroller.mSelectedIndex));

                final float scrollVelocity = mScroller.mSelectionCursor - mScroller.mSelectionTarget;
                // The scroll animation starts from the distance between the new selection's cursor
                // and the selection target.
                mScroller.mScrollAnim = Arrive.transition(mScroller.getTapScrollDuration(), 0, scrollVelocity, mScroller.mScrollAnim);
                mScroller.mScrollPosition = mScroller.mScrollAnim.update();

                View view = mScroller.getSelectedView();

                if (view instanceof DecoratedCoverView) {
                    ((DecoratedCoverView) view).stopFocusedAnimation();
                }
                if (mScroller.mCarousel.getAdapter() != null) {
                    mScroller.mCarousel.getAdapter().onCarouselTapScrollStart(mScroller.mCarousel, view);
                }
                result = true;
            }
            else {
                boolean shouldHandleBumpAtStart = false;
                if (mScroller.mBumpAtStart == CarouselScroller.BumpAtStart.ON) {
                    shouldHandleBumpAtStart = true;
                }
                else if (mScroller.mBumpAtStart == CarouselScroller.BumpAtStart.CHECK_LEFT_GOES_BACK) {
                    shouldHandleBumpAtStart = !LauncherLibrarySettings.sInstance.getNavLeftBehaviorIsBack();
                }

                if (targetIndex > mScroller.mItems.size() - 1 && mScroller.mBumpAtEnd && mScroller.mBumpAnim == null) {
                    // The bump starts with a speed of half the selected item's scaled size spread
                    // over the tap duration. Example: size 200 over 250 gives 0.4. The end bump is
                    // negative and the start bump positive, and a new bump starts only when none
                    // is running.
                    float offsetPerMillisecond = mScroller.mItems.get(mScroller.mSelectedIndex).getScaledSize() * 0.5f / mScroller.getTapScrollDuration();
                    mScroller.mBumpAnim = Arrive.transition(mScroller.getTapScrollDuration(), 0, 0, -offsetPerMillisecond, mScroller.mBumpAnim);
                    result = true;
                }
                else if (targetIndex < mScroller.mFirstItemBoundaryIndex && shouldHandleBumpAtStart && mScroller.mBumpAnim == null) {
                    float offsetPerMillisecond = mScroller.mItems.get(mScroller.mSelectedIndex).getScaledSize() * 0.5f / mScroller.getTapScrollDuration();
                    mScroller.mBumpAnim = Arrive.transition(mScroller.getTapScrollDuration(), 0, 0, offsetPerMillisecond, mScroller.mBumpAnim);
                    result = true;
                }
            }
        }
        // The click sound and redraw happen only when the carousel scrolled or bumped. When
        // neither happens, key handling falls through to the superclass.
        if (result) {
            requestUpdate();
            CarouselView.this.playSoundEffect(SoundEffectConstants.CLICK);
        }
        return result;
    }

    @SuppressLint("Override")
    public boolean canResolveLayoutDirection() {
        return true;
    }

    @Override
    public int getLayoutDirection() {
        return LAYOUT_DIRECTION_LTR;
    }

    /**
     * An adapter in the adapter stack together with its selected item
     */
    public class NestedState
    {
        /**
         * contains an adapter to set the carousel to
         */
        public CarouselAdapter adapter;
        /**
         * the selected item of this adapter
         */
        public int selectedItem;

        /**
         * selectedItem is updated when the current item is reselected and restored when a nested
         * adapter above it is popped.
         */
        public NestedState(CarouselAdapter adapter, int selectedItem) {
            this.adapter = adapter;
            this.selectedItem = selectedItem;
        }
    }

    /**
     * Observes the adapter and updates the carousel when its data changes or is invalidated.
     */
    public class CarouselDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Data changes and invalidation are handled the same way.
            onAdapterChanged();
        }

        @Override
        public void onInvalidated() {
            onAdapterChanged();
        }
    }
}
