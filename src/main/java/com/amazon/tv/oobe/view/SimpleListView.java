package com.amazon.tv.oobe.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.util.ColorInterpolator;
import com.amazon.tv.util.TrackedRunnable;
import com.amazon.tv.view.LinearLayoutLTR;

import java.util.Arrays;

/**
 * A simple single-selection list view.  The view is similar to
 * {@link android.widget.ListView}, but is completely self-contained.
 * Backgrounds for list items should not be set so any selections
 * using the adapter do not get overridden.
 */
public class SimpleListView<T extends SimpleListView.AnimatableItemAdapter> extends LinearLayoutLTR {
    /**
     * Entrance start offset is 300 + 200 * pos pixels. For example, the third animated child
     * starts 700 px below its place.
     */
    private static final int ANIMATE_IN_MULTIPLIER = 200;
    private static final int ANIMATE_IN_OFFSET = 300;
    private static final int ANIMATE_IN_DURATION_MS = 750;
    private static final int SELECTION_ANIMATION_DURATION_MS = 300;
    private static final boolean ACCELERATE_SELECTION = false;

    private final SimpleListView<T>.RepeatRunnable mRepeatRunnable = new RepeatRunnable();
    private LinearLayoutLTR mChildHolder;
    private T mAdapter;
    private int mItemCount;
    private int mRowHeight;
    private float[] mSelectionAmounts;

    private ScrollView mScrollView;
    private Drawable mSelectionDrawable;
    private int mSelectedIndex;
    private int mSelectionTop;
    private int mSelectionHeight;
    private final ObjectAnimator mAnimator;
    private ObjectAnimator mScrollAnimator;
    private boolean mAnimateIn;
    private boolean mIsLaidOut;

    private OnItemClickListener mOnItemClickListener;

    public interface AnimatableItemAdapter extends Adapter {
        void setSelectedAmount(int position, View view, float selectedAmount);
    }

    public interface OnItemClickListener {
        void onItemClick(SimpleListView<?> parent, View view, int position, long id);
    }

    /**
     * Default list view adapter that colors an existing text field.
     */
    public static class DefaultAdapter<T> extends ArrayAdapter<T> implements AnimatableItemAdapter {
        private final int mTextFieldId;
        /**
         * Caches each TextView by position and never clears the cache, so it relies on each
         * position keeping the same row view.
         */
        private final SparseArray<TextView> mTextViews = new SparseArray<TextView>();
        private final ColorInterpolator mInterpolator;

        /**
         * @param context Activity context
         * @param textViewResourceId  id of text field to color.
         */
        public DefaultAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mTextFieldId = textViewResourceId;

            Resources res = context.getResources();
            mInterpolator = new ColorInterpolator(
                res.getColor(R.color.simple_list_text_unselected),
                res.getColor(R.color.simple_list_text_selected));
        }

        public void setSelectedAmount(int position, View view, float selectedAmount) {
            TextView textView = getTextView(position, view);
            // Rows without the text field are left as they are.
            if (textView != null) {
                textView.setTextColor(mInterpolator.interpolate(selectedAmount));
            }
        }

        private TextView getTextView(int position, View view) {
            TextView textView = mTextViews.get(position);
            if (textView == null) {
                textView = (TextView) view.findViewById(mTextFieldId);
                if (textView != null) {
                    mTextViews.put(position, textView);
                }
            }
            return textView;
        }
    }

    /**
     * Runnable for repeated up / down key messages.
     */
    private class RepeatRunnable extends TrackedRunnable {
        private int mIndex;

        @Override
        protected void onRun() {
            SimpleListView.this.setSelection(mIndex);
        }

        /**
         * Post a delayed selection change if one is not already pending.
         *
         * @param index new selection index
         */
        void setIndex(int index) {
            // While a step is pending, further repeats are dropped, so a held key moves at most
            // one row per 300 ms.
            if (!isPosted()) {
                mIndex = index;
                post(SimpleListView.this.getHandler(), SELECTION_ANIMATION_DURATION_MS);
            }
        }

        /**
         * Cancel any pending repeat messages.
         */
        void cancel() {
            cancel(SimpleListView.this.getHandler());
        }
    }

    /**
     * Create a list view,
     *
     * @param context activity context
     */
    public SimpleListView(Context context) {
        super(context);
        // "selectionTop" is bound by name to setSelectionTop/getSelectionTop. Renaming either
        // method requires changing this string.
        mAnimator = ObjectAnimator.ofInt(this, "selectionTop", 0);
        init(context);
    }

    /**
     * Create a list view,
     *
     * @param context activity context
     */
    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimator = ObjectAnimator.ofInt(this, "selectionTop", 0);
        init(context);
    }

    /**
     * Create a list view,
     *
     * @param context activity context
     */
    public SimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAnimator = ObjectAnimator.ofInt(this, "selectionTop", 0);
        init(context);
    }

    /**
     * Specify whether items should do an entrance animation when set
     * for the first time.
     *
     * @param animateIn animate items in when set
     */
    public void setAnimateIn(boolean animateIn) {
        mAnimateIn = animateIn;
    }

    /**
     * Set new selection.
     *
     * @param index new selection index
     */
    public void setSelection(final int index) {
        setSelection(index, false, true);
    }

    /**
     * Set item click listener.
     *
     * @param listener listener on the view that is clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Get list adapter
     *
     * @return Adapter used with the current content of the list view
     */
    public T getAdapter() {
        return mAdapter;
    }

    /**
     * Set list data.  Unlike ListView, the content of the list items are
     * set directly in the adapter, and the view holding them
     * ScrollView / LinearLayout is managed directly by this view.
     *
     * @param adapter  Adapter to use with the view.
     */
    public void setAdapter(T adapter) {
        // The first call builds the ScrollView and row holder. Later calls reuse them and only
        // replace the rows.
        if (mChildHolder != null) {
            mChildHolder.removeAllViews();
        } else {
            mScrollView = new ScrollView(getContext());
            mScrollAnimator = ObjectAnimator.ofInt(mScrollView, "scrollY", 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            addView(mScrollView, params);
            mChildHolder = new LinearLayoutLTR(getContext());
            mChildHolder.setOrientation(LinearLayout.VERTICAL);
            mScrollView.addView(mChildHolder);
        }
        mAdapter = adapter;

        if (adapter == null) {
            mItemCount = 0;
        } else {
            mItemCount = mAdapter.getCount();
            for (int i = 0; i < mItemCount; ++i) {
                // Every row is built up front with a null convertView, and rows are never
                // recycled.
                mChildHolder.addView(mAdapter.getView(i, null, this));
            }
            // Real amounts lie in 0 to 1. Filling with -1 makes the first updateItemSelection for
            // each row always reach the adapter.
            mSelectionAmounts = new float[mItemCount];
            Arrays.fill(mSelectionAmounts, -1);
        }
        // Keep the selection within the new item range
        mSelectedIndex = Math.max(0, Math.min(mSelectedIndex, mItemCount - 1));
        // Makes the next onLayout reapply the selection and re-measure the row height for the new
        // rows.
        mIsLaidOut = false;
        if (mAnimateIn) {
            mAnimateIn = false;
            int i = 0;
            // The ScrollView is the last child, so this loop staggers only the children before it.
            // The counter i keeps running into the rows.
            int childCount = getChildCount() - 2;
            for (int j = 0; j <= childCount; ++j) {
                animateInChild(getChildAt(j), i++);
            }
            for (int j = 0; j < mItemCount; ++j) {
                animateInChild(mChildHolder.getChildAt(j), i++);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        int newIndex;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            newIndex = mSelectedIndex - 1;
            if (newIndex >= 0) {
                // The first press moves at once. Held-key repeats go through the delayed runnable
                // so steps keep pace with the animation.
                if (event.getRepeatCount() > 0) {
                    mRepeatRunnable.setIndex(newIndex);
                } else {
                    setSelection(newIndex);
                }
            }
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            newIndex = mSelectedIndex + 1;
            if (newIndex < mItemCount) {
                if (event.getRepeatCount() > 0) {
                    mRepeatRunnable.setIndex(newIndex);
                } else {
                    setSelection(newIndex);
                }
            }
            break;
        // Enter and DPAD center both report the current row, its position and its adapter id.
        case KeyEvent.KEYCODE_ENTER:
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(
                    this,
                    mChildHolder.getChildAt(mSelectedIndex),
                    mSelectedIndex,
                    mAdapter.getItemId(mSelectedIndex));
            }
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            // Releasing the key drops any pending repeat step.
            mRepeatRunnable.cancel();
            break;
        default:
            handled = super.onKeyUp(keyCode, event);
            break;
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The highlight is drawn before the children so rows paint over it. mSelectionTop is
        // relative to the visible top of the ScrollView.
        int scrollViewTop = mScrollView.getTop();
        int selectionTop = scrollViewTop + mSelectionTop;
        mSelectionDrawable.setBounds(
            mScrollView.getLeft(),
            selectionTop,
            mScrollView.getRight(),
            selectionTop + mSelectionHeight);
        mSelectionDrawable.draw(canvas);
        // Row colors are recomputed every frame from wherever the highlight is mid-animation.
        updateItemSelections();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Snaps the selection without animation on the first layout after setAdapter or on a size
        // change. mRowHeight is measured afterwards, so the first positioning must not animate.
        if (changed || !mIsLaidOut) {
            mIsLaidOut = true;
            setSelection(mSelectedIndex, true, false);

            if (mItemCount > 0) {
                View firstChild = mChildHolder.getChildAt(0);
                if (mItemCount > 1) {
                    // Uses the distance between the first two row tops, so spacing between rows
                    // counts toward a row. A single row uses its own height.
                    mRowHeight = mChildHolder.getChildAt(1).getTop() - firstChild.getTop();
                } else {
                    mRowHeight = firstChild.getHeight();
                }
            }
        }
    }

    private void animateInChild(View child, int pos) {
        child.setTranslationY(ANIMATE_IN_OFFSET + ANIMATE_IN_MULTIPLIER * pos);
        child.setAlpha(0.0f);
        child.animate()
            .translationY(0)
            .alpha(1.0f)
            .setDuration(ANIMATE_IN_DURATION_MS);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        mSelectionDrawable = context.getResources().getDrawable(R.drawable.simple_list_selection);
    }

    // Used with mAnimator, so the function named property in ObjectAnimator.ofInt gets called above.
    @SuppressWarnings("unused")
    private void setSelectionTop(int top) {
        // Invalidates only on a real change, avoiding redraws for repeated animator values.
        if (top != mSelectionTop) {
            mSelectionTop = top;
            invalidate();
        }
    }

    // Used with mAnimator, so the function named property in ObjectAnimator.ofInt gets called above.
    @SuppressWarnings("unused")
    private int getSelectionTop() {
        return mSelectionTop;
    }

    private void setSelection(int index, boolean forceSelection, boolean animate) {
        // The same index is a no-op unless forced, and an empty list ignores every call. An
        // out-of-range index throws.
        if ((forceSelection || index != mSelectedIndex) && mItemCount > 0) {
            if (index < 0 || index >= mItemCount) {
                throw new IllegalArgumentException("bad selection index " + index);
            }
            mSelectedIndex = index;
            // Before layout only the index is stored, and onLayout positions the highlight later.
            if (mIsLaidOut) {
                View selectedChild = mChildHolder.getChildAt(mSelectedIndex);
                int newSelectionTop = selectedChild.getTop();
                int scrollBy = 0;
                // Positive when the row's bottom falls below the visible window. For example, a
                // row top of 500, height 100, scrollY 0 and window 400 gives a scroll of 200.
                int amountBelowWindow = (newSelectionTop + mSelectionHeight) -
                    (mScrollView.getScrollY() + mScrollView.getHeight());
                if (amountBelowWindow > 0) {
                    scrollBy = amountBelowWindow;
                } else {
                    int amountAboveWindow = newSelectionTop - mScrollView.getScrollY();
                    if (amountAboveWindow < 0) {
                        scrollBy = amountAboveWindow;
                    }
                }

                // Clamped at 0 only. The top edge never scrolls negative.
                int newScroll = Math.max(0, mScrollView.getScrollY() + scrollBy);
                mSelectionHeight = selectedChild.getHeight();

                // Converts the row top into visible coordinates. For example, row top 500 minus
                // scroll 200 places the highlight at 300.
                int selectionTop = newSelectionTop - newScroll;

                if (animate) {
                    // Starts from the current mSelectionTop, so an interrupted move continues from
                    // where the highlight is.
                    mAnimator.setIntValues(mSelectionTop, selectionTop);
                    // The duration scales with distance, at 300 ms per row. For example, jumping
                    // two 80 px rows takes 160 * 300 / 80 = 600 ms.
                    int duration = Math.abs(mSelectionTop - selectionTop) *
                        SELECTION_ANIMATION_DURATION_MS / mRowHeight;

                    // Scroll animation has a minimum duration.
                    mAnimator.setDuration(duration);
                    mAnimator.start();
                    if (newScroll != mScrollView.getScrollY()) {
                        mScrollAnimator.setIntValues(newScroll);
                        // Scrolling takes at least 300 ms even when the highlight itself moves
                        // less.
                        mScrollAnimator.setDuration(
                            Math.max(SELECTION_ANIMATION_DURATION_MS, duration));
                        mScrollAnimator.start();
                    }
                } else {
                    mSelectionTop = selectionTop;
                    if (newScroll != mScrollView.getScrollY()) {
                        mScrollView.scrollTo(0, newScroll);
                    }
                    invalidate();
                }
            }
        }
    }

    private void updateItemSelections() {
        int childCount = mItemCount;
        if (childCount == 0) {
            return;
        }

        // There are 3 cases for a drawn selection box based on components
        // visible in the view.
        //
        //   1. Single item selection where the highlight is fully
        //      contained in an item.
        //   2. One large item split into two components.
        //   3. Two items spanning the highlight box.
        //
        // There may also be special cases for the first / last item.
        //
        //   1. Highlight begins above the first item.
        //   2. Selection ends below the last item.
        //
        int top = mChildHolder.getChildAt(0).getTop();
        boolean reachedSelectedChild = false;
        // Converts the highlight top into row-holder coordinates so it can be compared with row
        // tops.
        int selectionTop = mSelectionTop + mScrollView.getScrollY();
        for (int i = 0; i < childCount; ++i) {
            if (reachedSelectedChild) {
                // Fallthrough case for when selection is covered.
                updateItemSelection(i, 0);
            } else {
                // For the last row the span ends at its bottom, because there is no next top.
                int nextTop = (i == childCount - 1) ?
                    mChildHolder.getChildAt(i).getBottom() :
                    mChildHolder.getChildAt(i + 1).getTop();
                if (top <= selectionTop && selectionTop < nextTop) {
                    // This is the share of the row still under the highlight. For example, a row
                    // spanning 0 to 100 with the highlight top at 30 gives 0.7, and the next row
                    // gets 0.3.
                    float selectedAmount = (float)(nextTop - selectionTop) /
                        (float)(nextTop - top);
                    updateItemSelection(i, selectedAmount);
                    // Advances i so the loop does not overwrite the next row's share.
                    if (++i < childCount) {
                        updateItemSelection(i, 1.0f - selectedAmount);
                    }
                    reachedSelectedChild = true;
                } else {
                    // Selection does not start in this item
                    updateItemSelection(i, 0);
                }
                top = nextTop;
            }
        }
    }

    // Update an item selection and call the adapter if the amount changed
    private void updateItemSelection(int position, float selectedAmount) {
        // The adapter is called only when the amount actually changes, which keeps per-frame
        // redraws cheap.
        if (mSelectionAmounts[position] != selectedAmount) {
            mSelectionAmounts[position] = selectedAmount;
            mAdapter.setSelectedAmount(position, mChildHolder.getChildAt(position), selectedAmount);
        }
    }
}
