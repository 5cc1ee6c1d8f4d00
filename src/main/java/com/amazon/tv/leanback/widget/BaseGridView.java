/*
 * Wraps a RecyclerView around a GridLayoutManager that it creates and installs itself, so most
 * setters here only forward to that manager. While attached to a window, it listens to global
 * focus changes and tracks whether focus is inside the grid. On each transition in or out, it
 * sends an enter or leave event to the manager's layout transform. Focus asked of the grid itself
 * is redirected to the selected item.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.amazon.tv.leanback.R;
import com.amazon.tv.leanback.scrolling.LayoutTransform;

/**
 * A RecyclerView laid out by a {@link GridLayoutManager}: it keeps one selected item, moves the
 * selection with D-pad focus and scrolls the selection to an alignment keyline. The layout
 * transform set on it is told when focus enters ("VerticalGridViewEnter") or leaves
 * ("VerticalGridViewLeave") the grid.
 */
public abstract class BaseGridView extends RecyclerView {
    /**
     * Built in the constructor; the getters and setters below read and write its state, not this
     * view's.
     */
    public final GridLayoutManager mLayoutManager;

    /** Whether focus was inside this grid at the last global focus change. */
    public boolean mHasFocusInside;

    public final ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    // A null newFocus, meaning focus left the window, counts as outside.
                    boolean inside = newFocus != null && isInsideGrid(newFocus);
                    // Only transitions produce events, so moving between items inside the grid
                    // sends nothing.
                    if (inside == mHasFocusInside) {
                        return;
                    }
                    // The flag is updated even when no transform is set, so a later transition is
                    // still measured against the real state.
                    mHasFocusInside = inside;
                    LayoutTransform transform = getLayoutTransform();
                    if (transform != null) {
                        transform.handleEvent(inside ? "VerticalGridViewEnter" : "VerticalGridViewLeave");
                    }
                }
            };

    public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutManager = new GridLayoutManager(this);
        setLayoutManager(mLayoutManager);
        // The grid takes focus itself only if no descendant accepts it; after the next layout,
        // GridLayoutManager passes that focus on to the selected item.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Without change animations, a rebound item updates in place instead of cross-fading with
        // a second view.
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Reads focusOutFront, focusOutEnd, verticalMargin, horizontalMargin and gravity.
     */
    public void initBaseGridViewAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbBaseGridView);
        boolean throughFront = a.getBoolean(R.styleable.lbBaseGridView_focusOutFront, false);
        boolean throughEnd = a.getBoolean(R.styleable.lbBaseGridView_focusOutEnd, false);
        // The manager's D-pad handling reads these flags when a move along the scrolling axis runs
        // past the first or last line.
        mLayoutManager.setFocusOutAllowed(throughFront, throughEnd);
        mLayoutManager.setVerticalMargin(a.getDimensionPixelSize(R.styleable.lbBaseGridView_verticalMargin, 0));
        mLayoutManager.setHorizontalMargin(a.getDimensionPixelSize(R.styleable.lbBaseGridView_horizontalMargin, 0));
        // Gravity is applied only when the attribute is present, so the manager's default of
        // START|TOP is otherwise kept.
        if (a.hasValue(R.styleable.lbBaseGridView_android_gravity)) {
            setGravity(a.getInt(R.styleable.lbBaseGridView_android_gravity, Gravity.NO_GRAVITY));
        }
        a.recycle();
    }

    /**
     * Walks up the parent chain and stops at the first parent that is not a View; the grid itself
     * counts as inside.
     */
    public final boolean isInsideGrid(View view) {
        for (View v = view; v != null; ) {
            if (v == this) {
                return true;
            }
            Object parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while attached and is removed in onDetachedFromWindow
        // before super, so no focus callbacks arrive after detach.
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusChangeListener);
        super.onDetachedFromWindow();
    }

    /**
     * Focus given to the grid goes to its selected item.
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Skips the redirect if another layout manager was installed with setLayoutManager.
        if (getLayoutManager() == mLayoutManager) {
            View selected = mLayoutManager.findViewByPosition(mLayoutManager.getSelection());
            // If the selected item is not laid out or refuses focus, the default descendant search
            // runs instead.
            if (selected != null && selected.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    public LayoutTransform getLayoutTransform() {
        return mLayoutManager.getLayoutTransform();
    }

    public void setLayoutTransform(LayoutTransform layoutTransform) {
        mLayoutManager.setLayoutTransform(layoutTransform);
    }

    public void setGravity(int gravity) {
        mLayoutManager.setGravity(gravity);
    }

    public void setFocusSearchDisabled(boolean disabled) {
        mLayoutManager.setFocusSearchDisabled(disabled);
    }

    public void setWindowAlignment(int windowAlignment) {
        mLayoutManager.setWindowAlignment(windowAlignment);
    }

    /**
     * A negative offset counts from the far edge: with a height of 1080, an offset of -100 and a
     * percent of 0, the keyline is at 980.
     */
    public void setWindowAlignmentOffset(int offset) {
        mLayoutManager.setWindowAlignmentOffset(offset);
    }

    /**
     * The percent is added to the offset: with a height of 1080, an offset of 0 and 50 percent,
     * the keyline is at 540; -1 disables this part.
     */
    public void setWindowAlignmentOffsetPercent(float offsetPercent) {
        mLayoutManager.setWindowAlignmentOffsetPercent(offsetPercent);
    }

    public void setItemAlignmentOffset(int offset) {
        mLayoutManager.setItemAlignmentOffset(offset);
    }

    public void setItemAlignmentOffsetPercent(float offsetPercent) {
        mLayoutManager.setItemAlignmentOffsetPercent(offsetPercent);
    }

    public int getSelectedPosition() {
        return mLayoutManager.getSelection();
    }

    public void setSelectedPosition(int position) {
        // Jumps at once; if the item is not laid out yet, the manager requests a layout, which
        // aligns it to the keyline.
        mLayoutManager.setSelection(position, false);
    }

    public void setSelectedPositionSmooth(int position) {
        mLayoutManager.setSelection(position, true);
    }
}
