package com.amazon.tv.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.leanback.scrolling.LayoutTransform;

/**
 * Layout manager of {@link BaseGridView}: items fill numRows lanes across the scrolling axis, in
 * adapter order (position p sits in lane p % numRows of line p / numRows). One item is the
 * selection; D-pad focus moves it and the grid scrolls so that the selected item's alignment point
 * lies on the window's keyline (see setWindowAlignment*, setItemAlignment*). Every adapter item is
 * laid out, so this suits the short lists the grids here show.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** The selected item is aligned to the keyline even at the ends of the content. */
    public static final int WINDOW_ALIGN_NO_EDGE = 0;
    /** The content start never leaves the low edge. */
    public static final int WINDOW_ALIGN_LOW_EDGE = 1;
    /** The content end never leaves the high edge. */
    public static final int WINDOW_ALIGN_HIGH_EDGE = 2;
    public static final int WINDOW_ALIGN_BOTH_EDGE = WINDOW_ALIGN_LOW_EDGE | WINDOW_ALIGN_HIGH_EDGE;
    /** A percent of -1 turns the percent part of an alignment off. */
    public static final float ALIGN_OFFSET_PERCENT_DISABLED = -1.0F;

    public final BaseGridView mBaseGridView;

    public int mOrientation = HORIZONTAL;
    public int mNumRows = 1;
    /** Size of a lane across the scrolling axis; 0 divides the space evenly. */
    public int mRowSizeSecondaryRequested = 0;
    public int mVerticalMargin = 0;
    public int mHorizontalMargin = 0;
    public int mGravity = Gravity.START | Gravity.TOP;
    public boolean mFocusOutFront = false;
    public boolean mFocusOutEnd = false;
    public boolean mFocusSearchDisabled = false;
    public boolean mCanScrollHorizontally = false;

    public int mWindowAlignment = WINDOW_ALIGN_BOTH_EDGE;
    public int mWindowAlignmentOffset = 0;
    public float mWindowAlignmentOffsetPercent = 50.0F;
    public int mItemAlignmentOffset = 0;
    public float mItemAlignmentOffsetPercent = 0.0F;

    /** Adapter position of the selected item, or NO_POSITION. */
    public int mFocusPosition = RecyclerView.NO_POSITION;
    /** How far the content is scrolled along the scrolling axis, in pixels. */
    public int mScrollOffset = 0;

    /** Start and size of each line along the scrolling axis, from the last layout. */
    public int[] mLineStart = new int[0];
    public int[] mLineSize = new int[0];
    public int mContentSize = 0;

    public LayoutTransform mLayoutTransform;

    /** Lets a transform's animation ask for the transforms to be applied again. */
    public final LayoutTransform.TransformChangeListener mTransformChangeListener =
            new LayoutTransform.TransformChangeListener() {
                @Override
                public void onTransformChanged() {
                    applytransformsAndDispatchVisibleItemsChange();
                }
            };

    public GridLayoutManager(BaseGridView baseGridView) {
        mBaseGridView = baseGridView;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            return;
        }
        mOrientation = orientation;
        requestLayout();
    }

    public void setNumRows(int numRows) {
        if (numRows < 0) {
            throw new IllegalArgumentException();
        }
        // 0 is taken as one lane.
        mNumRows = Math.max(1, numRows);
        requestLayout();
    }

    /** Size of each lane across the scrolling axis (a row height, or a column width when vertical). */
    public void setRowHeight(int height) {
        if (height >= 0 || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mRowSizeSecondaryRequested = Math.max(0, height);
        } else {
            throw new IllegalArgumentException("Invalid row height: " + height);
        }
        requestLayout();
    }

    public void setVerticalMargin(int margin) {
        mVerticalMargin = margin;
        requestLayout();
    }

    public void setHorizontalMargin(int margin) {
        mHorizontalMargin = margin;
        requestLayout();
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    public void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        mFocusOutFront = throughFront;
        mFocusOutEnd = throughEnd;
    }

    public void setFocusSearchDisabled(boolean disabled) {
        mFocusSearchDisabled = disabled;
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally) {
        mCanScrollHorizontally = canScrollHorizontally;
    }

    public void setWindowAlignment(int windowAlignment) {
        mWindowAlignment = windowAlignment;
        requestLayout();
    }

    public void setWindowAlignmentOffset(int offset) {
        mWindowAlignmentOffset = offset;
        requestLayout();
    }

    public void setWindowAlignmentOffsetPercent(float percent) {
        if ((percent < 0 || percent > 100) && percent != ALIGN_OFFSET_PERCENT_DISABLED) {
            throw new IllegalArgumentException();
        }
        mWindowAlignmentOffsetPercent = percent;
        requestLayout();
    }

    public void setItemAlignmentOffset(int offset) {
        mItemAlignmentOffset = offset;
        requestLayout();
    }

    public void setItemAlignmentOffsetPercent(float percent) {
        if ((percent < 0 || percent > 100) && percent != ALIGN_OFFSET_PERCENT_DISABLED) {
            throw new IllegalArgumentException();
        }
        mItemAlignmentOffsetPercent = percent;
        requestLayout();
    }

    public LayoutTransform getLayoutTransform() {
        return mLayoutTransform;
    }

    public void setLayoutTransform(LayoutTransform layoutTransform) {
        if (mLayoutTransform != null) {
            mLayoutTransform.mChangeListener = null;
        }
        mLayoutTransform = layoutTransform;
        if (layoutTransform != null) {
            layoutTransform.mChangeListener = mTransformChangeListener;
            layoutTransform.init();
        }
        applytransformsAndDispatchVisibleItemsChange();
    }

    public int getSelection() {
        return mFocusPosition;
    }

    /**
     * Selects the item at position and scrolls it to the keyline, at once or smoothly.
     */
    public void setSelection(int position, boolean smooth) {
        mFocusPosition = position;
        View view = findViewByPosition(position);
        if (view == null) {
            // Not laid out yet: the next layout scrolls to it.
            requestLayout();
            return;
        }
        if (mBaseGridView.hasFocus() && !view.hasFocus()) {
            view.requestFocus();
        }
        scrollToSelection(smooth);
        applytransformsAndDispatchVisibleItemsChange();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                mOrientation == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                mOrientation == VERTICAL ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL || mCanScrollHorizontally;
    }

    /** Space between two lines along the scrolling axis. */
    public final int getPrimaryMargin() {
        return mOrientation == VERTICAL ? mVerticalMargin : mHorizontalMargin;
    }

    /** Space between two lanes across the scrolling axis. */
    public final int getSecondaryMargin() {
        return mOrientation == VERTICAL ? mHorizontalMargin : mVerticalMargin;
    }

    /** Size of the padded area along the scrolling axis. */
    public final int getPrimarySpace() {
        return mOrientation == VERTICAL
                ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final int getPrimaryPaddingLow() {
        return mOrientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
    }

    public final int getLaneSize() {
        if (mRowSizeSecondaryRequested > 0) {
            return mRowSizeSecondaryRequested;
        }
        int space = mOrientation == VERTICAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, (space - getSecondaryMargin() * (mNumRows - 1)) / mNumRows);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            mLineStart = new int[0];
            mLineSize = new int[0];
            mContentSize = 0;
            mScrollOffset = 0;
            mFocusPosition = RecyclerView.NO_POSITION;
            return;
        }
        if (mFocusPosition == RecyclerView.NO_POSITION || mFocusPosition >= count) {
            mFocusPosition = mFocusPosition >= count ? count - 1 : 0;
        }

        int laneSize = getLaneSize();
        int lines = (count + mNumRows - 1) / mNumRows;
        mLineStart = new int[lines];
        mLineSize = new int[lines];
        View[] views = new View[count];

        // Measure every item: lanes are laneSize across, lines as large as their largest item.
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureItem(view, laneSize);
            views[i] = view;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int primary = mOrientation == VERTICAL
                    ? getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
                    : getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int line = i / mNumRows;
            mLineSize[line] = Math.max(mLineSize[line], primary);
        }
        int position = 0;
        for (int line = 0; line < lines; line++) {
            mLineStart[line] = position;
            position += mLineSize[line] + (line < lines - 1 ? getPrimaryMargin() : 0);
        }
        mContentSize = position;

        // Keep the scroll inside what the alignment allows now, and bring the selection to the
        // keyline.
        mScrollOffset = clampScroll(getAlignedScroll(mFocusPosition));
        for (int i = 0; i < count; i++) {
            layoutItem(views[i], i, laneSize);
        }

        // A grid that holds focus itself hands it to the selected item once that is laid out.
        if (mBaseGridView.isFocused()) {
            View selected = findViewByPosition(mFocusPosition);
            if (selected != null && selected.isFocusable()) {
                selected.requestFocus();
            }
        }
        applytransformsAndDispatchVisibleItemsChange();
    }

    public final void measureItem(View view, int laneSize) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int lane = View.MeasureSpec.makeMeasureSpec(laneSize, View.MeasureSpec.EXACTLY);
        int widthSpec;
        int heightSpec;
        if (mOrientation == VERTICAL) {
            widthSpec = ViewGroup.getChildMeasureSpec(lane, lp.leftMargin + lp.rightMargin, lp.width);
            heightSpec = ViewGroup.getChildMeasureSpec(unspecified, lp.topMargin + lp.bottomMargin, lp.height);
        } else {
            widthSpec = ViewGroup.getChildMeasureSpec(unspecified, lp.leftMargin + lp.rightMargin, lp.width);
            heightSpec = ViewGroup.getChildMeasureSpec(lane, lp.topMargin + lp.bottomMargin, lp.height);
        }
        view.measure(widthSpec, heightSpec);
    }

    public final void layoutItem(View view, int position, int laneSize) {
        int line = position / mNumRows;
        int lane = position % mNumRows;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
        int primaryStart = getPrimaryPaddingLow() + mLineStart[line] - mScrollOffset;
        int laneStart = lane * (laneSize + getSecondaryMargin());
        if (mOrientation == VERTICAL) {
            int left = getPaddingLeft() + laneStart + gravityOffset(laneSize - width, true);
            layoutDecoratedWithMargins(view, left, primaryStart, left + width, primaryStart + height);
        } else {
            int top = getPaddingTop() + laneStart + gravityOffset(laneSize - height, false);
            layoutDecoratedWithMargins(view, primaryStart, top, primaryStart + width, top + height);
        }
    }

    /** Where an item smaller than its lane sits in it, from the grid's gravity. */
    public final int gravityOffset(int extra, boolean horizontal) {
        if (extra <= 0) {
            return 0;
        }
        if (horizontal) {
            int g = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (g == Gravity.CENTER_HORIZONTAL) {
                return extra / 2;
            }
            return g == Gravity.RIGHT ? extra : 0;
        }
        int g = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (g == Gravity.CENTER_VERTICAL) {
            return extra / 2;
        }
        return g == Gravity.BOTTOM ? extra : 0;
    }

    /** The keyline along the scrolling axis, in view coordinates. */
    public final int getKeyline() {
        int size = mOrientation == VERTICAL ? getHeight() : getWidth();
        int keyline = mWindowAlignmentOffset >= 0 ? mWindowAlignmentOffset : size + mWindowAlignmentOffset;
        if (mWindowAlignmentOffsetPercent != ALIGN_OFFSET_PERCENT_DISABLED) {
            keyline += (int) (size * mWindowAlignmentOffsetPercent / 100);
        }
        return keyline;
    }

    /** The scroll offset that puts the alignment point of the item at position on the keyline. */
    public final int getAlignedScroll(int position) {
        if (position < 0 || mLineStart.length == 0) {
            return mScrollOffset;
        }
        int line = Math.min(position / mNumRows, mLineStart.length - 1);
        int itemPoint = mItemAlignmentOffset;
        if (mItemAlignmentOffsetPercent != ALIGN_OFFSET_PERCENT_DISABLED) {
            itemPoint += (int) (mLineSize[line] * mItemAlignmentOffsetPercent / 100);
        }
        return getPrimaryPaddingLow() + mLineStart[line] + itemPoint - getKeyline();
    }

    public final int getMinScroll() {
        if ((mWindowAlignment & WINDOW_ALIGN_LOW_EDGE) != 0 || mLineStart.length == 0) {
            return 0;
        }
        return Math.min(0, getAlignedScroll(0));
    }

    public final int getMaxScroll() {
        int end = Math.max(0, mContentSize - getPrimarySpace());
        if ((mWindowAlignment & WINDOW_ALIGN_HIGH_EDGE) != 0 || mLineStart.length == 0) {
            return Math.max(end, getMinScroll());
        }
        return Math.max(end, getAlignedScroll((mLineStart.length - 1) * mNumRows));
    }

    public final int clampScroll(int scroll) {
        return Math.max(getMinScroll(), Math.min(scroll, getMaxScroll()));
    }

    public final void scrollToSelection(boolean smooth) {
        int delta = clampScroll(getAlignedScroll(mFocusPosition)) - mScrollOffset;
        if (delta == 0) {
            return;
        }
        if (smooth) {
            if (mOrientation == VERTICAL) {
                mBaseGridView.smoothScrollBy(0, delta);
            } else {
                mBaseGridView.smoothScrollBy(delta, 0);
            }
        } else {
            scrollPrimaryBy(delta);
        }
    }

    /** Moves the content by at most delta pixels, within the allowed range; returns the move. */
    public final int scrollPrimaryBy(int delta) {
        int target = clampScroll(mScrollOffset + delta);
        int moved = target - mScrollOffset;
        if (moved == 0) {
            return 0;
        }
        mScrollOffset = target;
        if (mOrientation == VERTICAL) {
            offsetChildrenVertical(-moved);
        } else {
            offsetChildrenHorizontal(-moved);
        }
        applytransformsAndDispatchVisibleItemsChange();
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mOrientation != VERTICAL) {
            return 0;
        }
        return scrollPrimaryBy(dy);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mOrientation != HORIZONTAL) {
            return 0;
        }
        return scrollPrimaryBy(dx);
    }

    @Override
    public void scrollToPosition(int position) {
        setSelection(position, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        setSelection(position, true);
    }

    /**
     * The selected item took focus: remember it and scroll it to the keyline. Returns true, so
     * RecyclerView does not scroll on its own.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        int position = getPosition(child);
        if (position != RecyclerView.NO_POSITION) {
            mFocusPosition = position;
            scrollToSelection(true);
            applytransformsAndDispatchVisibleItemsChange();
        }
        return true;
    }

    /**
     * D-pad moves go from item to item: along the scrolling axis by a line, across it by a lane.
     * At the ends focus stays unless leaving the grid that way is allowed.
     */
    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (mFocusSearchDisabled) {
            return focused;
        }
        View itemView = findContainingItemView(focused);
        if (itemView == null) {
            return null;
        }
        int position = getPosition(itemView);
        boolean vertical = mOrientation == VERTICAL;
        boolean primary;
        int step;
        switch (direction) {
            case View.FOCUS_UP:
                primary = vertical;
                step = -1;
                break;
            case View.FOCUS_DOWN:
                primary = vertical;
                step = 1;
                break;
            case View.FOCUS_LEFT:
                primary = !vertical;
                step = -1;
                break;
            case View.FOCUS_RIGHT:
                primary = !vertical;
                step = 1;
                break;
            default:
                return null;
        }
        int count = getItemCount();
        int target = primary ? position + step * mNumRows : position + step;
        // Moving on to a last line that is not full lands on its last item.
        if (primary && target >= count && target / mNumRows == (count - 1) / mNumRows) {
            target = count - 1;
        }
        if (target >= 0 && target < count && (primary || target / mNumRows == position / mNumRows)) {
            View next = findViewByPosition(target);
            if (next != null && next.getVisibility() == View.VISIBLE) {
                return next;
            }
        }
        if (primary) {
            // Past the first or last line focus leaves only where that is allowed.
            boolean allowed = step < 0 ? mFocusOutFront : mFocusOutEnd;
            return allowed ? null : focused;
        }
        // Across the lanes, past the first or last one, focus may leave the grid.
        return null;
    }

    /**
     * Applies the layout transform to every laid-out item: index is the adapter position, distance
     * how many lines the item is from the selection (positive before it, negative after it) and
     * subIndex its lane.
     */
    public void applytransformsAndDispatchVisibleItemsChange() {
        if (mLayoutTransform == null || mFocusPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int focusLine = mFocusPosition / mNumRows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            float distance = focusLine - position / mNumRows;
            mLayoutTransform.transformItemView(child, position, distance, position % mNumRows);
        }
    }
}
