/*
 * Configures a grid whose layout manager is set to vertical orientation, reading column count,
 * column width and the theme's header height from XML attributes. Column settings are passed to
 * the layout manager's row settings, and header size becomes a negative item alignment offset.
 * Visibility queries scan laid-out children forward or backward against the padded bounds of an
 * orientation helper. Collapse, collapsible and partial-visibility calls go to the current layout
 * transform only when it has the matching type, and otherwise do nothing.
 */
package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.OrientationHelper;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.tv.leanback.R;
import com.amazon.tv.leanback.scrolling.CollapsibleTransform;
import com.amazon.tv.leanback.scrolling.GridState;
import com.amazon.tv.leanback.scrolling.IPartialItemVisibility;
import com.amazon.tv.leanback.scrolling.LayoutTransform;

/**
 * A {@link BaseGridView} subclass that lays out its items vertically, in one or more columns.
 */
public class VerticalGridView extends BaseGridView implements IPartialItemVisibility {
    /**
     * Internal value used to indicate that the header size has not been set explicitly and that it should default to
     * the 'rowHeaderHeightPixels' value defined in the theme.
     *
     * <p>For more details, see {@link #setHeaderPixelSize(int)}.</p>
     */
    private static final int USE_DEFAULT_HEADER_SIZE = -1;

    /**
     * Holds the currently-set explicitly-set header size in pixels.
     *
     * <p>See {@link #USE_DEFAULT_HEADER_SIZE} for more details about the 'unset' case.</p>
     */
    public int mProvidedHeaderSizePixels = USE_DEFAULT_HEADER_SIZE;

    /**
     * Holds the 'rowHeaderHeightPixels' value defined in the theme.
     */
    public int mDefaultHeaderHeightPixels = 0;

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance gets vertical orientation and
     * attribute setup.
     */
    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 1 is the vertical orientation
        mLayoutManager.setOrientation(1);
        initAttributes(context, attrs);
    }

    /**
     * Walks child indices from fromIndex toward toIndex, which is excluded, stepping by +1 or -1.
     * A child overlaps the view when its decorated span crosses the padded start..end range. For
     * example, with start 0 and end 100, a child spanning 90..150 overlaps but is not complete. A
     * completely visible child is returned at once. Otherwise the first partial child is kept as a
     * fallback only when acceptPartiallyVisible is true, and null is returned if nothing matches.
     */
    public final View findOneVisibleChild(int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        OrientationHelper orientationHelper = mLayoutManager.canScrollVertically() ? OrientationHelper.createVerticalHelper(mLayoutManager) : OrientationHelper.createHorizontalHelper(mLayoutManager);
        int start = orientationHelper.getStartAfterPadding();
        int end = orientationHelper.getEndAfterPadding();
        int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            View child = mLayoutManager.getChildAt(i);
            int childStart = orientationHelper.getDecoratedStart(child);
            int childEnd = orientationHelper.getDecoratedEnd(child);
            if (childStart < end && childEnd > start) {
                // Without the completeness requirement, the first overlapping child is the answer.
                if (!completelyVisible) {
                    return child;
                }
                if (childStart >= start && childEnd <= end) {
                    return child;
                } else if (acceptPartiallyVisible && partiallyVisible == null) {
                    partiallyVisible = child;
                }
            }
        }
        return partiallyVisible;
    }

    public int getFirstCompletelyVisibleItemPosition() {
        // Scans forward from the first child and returns -1 when no child lies fully inside the
        // padding.
        View child = findOneVisibleChild(0, mLayoutManager.getChildCount(), true, false);
        return child == null ? -1 : getChildAdapterPosition(child);
    }

    public int getLastCompletelyVisibleItemPosition() {
        // Scans backward to index 0. With no children, fromIndex is -1 and equals toIndex, so the
        // loop is skipped and -1 is returned.
        View child = findOneVisibleChild(mLayoutManager.getChildCount() - 1, -1, true, false);
        return child != null ? getChildAdapterPosition(child) : -1;
    }

    /**
     * The column width is read only if the attribute is present, the column count defaults to 1,
     * and the header height defaults to 0. Each TypedArray is recycled after reading.
     */
    public void initAttributes(Context context, AttributeSet attrs) {
        initBaseGridViewAttributes(context, attrs);
        TypedArray verticalGridViewStyable = context.obtainStyledAttributes(attrs, R.styleable.lbVerticalGridView);
        setColumnWidth(verticalGridViewStyable);
        setNumColumns(verticalGridViewStyable.getInt(R.styleable.lbVerticalGridView_numberOfColumns, 1));
        verticalGridViewStyable.recycle();
        // This is a one-attribute array, so index 0 below refers to rowHeaderHeightPixels.
        TypedArray headerStyable = context.obtainStyledAttributes(attrs, new int[]{  R.attr.rowHeaderHeightPixels });
        mDefaultHeaderHeightPixels = headerStyable.getDimensionPixelSize(0, 0);
        headerStyable.recycle();
    }

    public void setCanScrollHorizontally(boolean canScrollHorizontally) {
        mLayoutManager.setCanScrollHorizontally(canScrollHorizontally);
    }

    public void setCanScrollVertically(boolean canScrollVertically) {
    }

    /**
     * Sends a named event to the transform. It is a no-op when no transform is set.
     */
    public void setCollapsed(boolean collapsed) {
        if (getLayoutTransform() != null) {
            getLayoutTransform().handleEvent(collapsed ? "VerticalGridViewCollapse" : "VerticalGridViewExpand");
        }
    }

    /**
     * Only a CollapsibleTransform is affected, through the collapsible flag on its grid state.
     */
    public void setCollapsible(boolean collapsible) {
        LayoutTransform transform = getLayoutTransform();
        if (transform instanceof CollapsibleTransform) {
            ((GridState) ((CollapsibleTransform) transform).mLayoutState).mCollapsible = collapsible;
        }
    }

    public void setColumnWidth(TypedArray verticalGridViewStyable) {
        // A null peek means the attribute is absent, so the layout manager's current row height is
        // left unchanged. getLayoutDimension can also yield the MATCH_PARENT or WRAP_CONTENT
        // constants.
        if (verticalGridViewStyable.peekValue(R.styleable.lbVerticalGridView_columnWidth)
                != null) {
            setColumnWidth(verticalGridViewStyable
                    .getLayoutDimension(R.styleable.lbVerticalGridView_columnWidth, 0));
        }
    }

    public void setColumnWidth(int width) {
        // The layout manager's row height setting is used as the column width here.
        mLayoutManager.setRowHeight(width);
        requestLayout();
    }

    /**
     * Sets the header height; when it is {@link #USE_DEFAULT_HEADER_SIZE}, the value defined
     * for the 'rowHeaderHeightPixels' XML attribute in the current theme is used instead.
     */
    public void setHeaderPixelSize(int sizePixels) {
        mProvidedHeaderSizePixels = sizePixels;
        // If a size of -1 is passed while the theme height is 48, the offset becomes -48. If 30 is
        // passed, the offset is -30. The theme value is the one captured in initAttributes.
        setItemAlignmentOffset(-(mProvidedHeaderSizePixels == USE_DEFAULT_HEADER_SIZE ? mDefaultHeaderHeightPixels : mProvidedHeaderSizePixels));
    }

    public void setNumColumns(int numColumns) {
        // The column count is passed on as the layout manager's row count.
        mLayoutManager.setNumRows(numColumns);
        requestLayout();
    }

    @Override
    public boolean showPartiallyVisibleItems() {
        LayoutTransform transform = getLayoutTransform();
        // Returns false when there is no transform or it does not implement the interface.
        return (transform instanceof IPartialItemVisibility) && ((IPartialItemVisibility) transform).showPartiallyVisibleItems();
    }

    @Override
    public void setShowPartiallyVisibleItems(boolean showPartiallyVisibleItems) {
        LayoutTransform transform = getLayoutTransform();
        // Any other transform ignores the setting.
        if (transform instanceof IPartialItemVisibility) {
            ((IPartialItemVisibility) transform).setShowPartiallyVisibleItems(showPartiallyVisibleItems);
        }
    }
}
