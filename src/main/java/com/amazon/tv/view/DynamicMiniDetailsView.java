/*
 * A container for carousel mini-details that fills exactly the size its parent specifies and does
 * not lay out its own children. It turns requestLayout into a plain redraw, and it can stop child
 * invalidations while mIsPositioning is set. Focus is tracked in its own flag rather than by
 * Android focus. The inner ActionHandler sends clicks to the registered listener and then releases
 * focus, which clears the flag, deactivates the tracked child and reports the exit. Accessibility
 * nodes report that flag and each child's activated state.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import com.amazon.tv.carousel.minidetails.IMiniDetailsListener;
import com.amazon.tv.carousel.minidetails.IMiniDetailsProvider;
import com.amazon.tv.carousel.minidetails.IMiniDetailsView;
import com.amazon.tv.carousel.minidetails.MiniDetailsManager;
import com.amazon.tv.input.KeyboardActionHandler;
import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.PseudoVisibilityUtils;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * A view to show dynamic mini-details on top of a carousel.
 * <p/>
 * This view takes full advantage of the unused space provided to it. So, layout
 * metrics should be provided directly to it from the parent container vs. relying
 * on the normal layout flow.
 */
public class DynamicMiniDetailsView extends FrameLayoutLTR implements IMiniDetailsView {
    // Logging
    public static final String TAG = DynamicMiniDetailsView.class.getSimpleName();

    // Layout
    public static final Boolean VIEW_FOCUSABLE = Boolean.TRUE;
    /**
     * Shared by all instances and created lazily in generateDefaultLayoutParams. Every child added
     * without its own params gets this same object, so changing it for one child changes it for
     * all.
     */
    public static FrameLayout.LayoutParams sLayoutParams;

    // Metadata/description layout margins
    public int mMetadataHeight;
    /**
     * Pixel sizes read from dimension resources by init.
     */
    public int mDescriptionLineHeight;
    public int mDescriptionLineDescent;

    // Description text style
    public MiniDetailsManager mMiniDetailsManager;

    // Dimming the details view by another color
    public final DimmingColorFilter mDimmingColorFilter = new DimmingColorFilter(1f);

    public IMiniDetailsProvider mMiniDetailsProvider;

    // Focus
    public boolean mIsFocused = false;

    // Action listener
    public final ActionHandler mActionHandler = new ActionHandler();

    // Refreshing state
    public boolean mIsPositioning;

    public DynamicMiniDetailsView(Context context) {
        super(context);

        init();
    }

    /**
     * Only this constructor sets the manager before init. With the others, mMiniDetailsManager
     * stays null, and getStyle throws until setMiniDetailsManager is called.
     */
    public DynamicMiniDetailsView(Context context, MiniDetailsManager miniDetailsManager) {
        super(context);

        setMiniDetailsManager(miniDetailsManager);

        init();
    }

    public DynamicMiniDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DynamicMiniDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public void setForceEllipsized(boolean forceEllipsized) {
    }

    /**
     * setWillNotDraw(false) is needed for onDraw to run, because a ViewGroup skips its own drawing
     * by default.
     */
    public final void init() {
        final Resources resources = getResources();
        mMetadataHeight = resources.getDimensionPixelSize(R.dimen.mini_detail_metadata_height);
        mDescriptionLineHeight = resources.getDimensionPixelSize(R.dimen.mini_detail_description_line_height);
        mDescriptionLineDescent = resources.getDimensionPixelSize(R.dimen.mini_detail_description_line_descent);
        setWillNotDraw(false);

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Only updates the flag; nothing is invalidated and no listener is told.
     */
    private void setFocusImpl(boolean focused) {
        if (mIsFocused != focused) {
            mIsFocused = focused;
        }
    }

    public String getStyle() {
        return mMiniDetailsManager.mStyle;
    }

    /**
     * Left empty, so children keep whatever bounds they were given elsewhere.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The && short-circuits: a child hidden by PseudoVisibilityUtils is not drawn and gives
        // false.
        boolean childDrawnByParent = PseudoVisibilityUtils.getViewIsVisible(child) &&
                super.drawChild(canvas, child, drawingTime);

        return childDrawnByParent;
    }

    /**
     * Takes the parent's sizes exactly as given and never measures children. E.g. EXACTLY 1920
     * wide and AT_MOST 400 high gives 1920x400. UNSPECIFIED is rejected because there is no
     * content size to fall back on.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wmode = MeasureSpec.getMode(widthMeasureSpec);
        int hmode = MeasureSpec.getMode(heightMeasureSpec);
        int wsize = MeasureSpec.getSize(widthMeasureSpec);
        int hsize = MeasureSpec.getSize(heightMeasureSpec);

        if (wmode == MeasureSpec.UNSPECIFIED || hmode == MeasureSpec.UNSPECIFIED) {
            throw new InvalidParameterException("MeasureSpec.UNSPECIFIED not supported for mini details");
        }

        setMeasuredDimension(wsize, hsize);
    }

    /**
     * Adds nothing, not even this view, so D-Pad focus search never lands inside it.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Don't add any of this view's children here, or this view will receive D-Pad input
        // simply by tabbing through this view's subviews.
    }

    /**
     * The listener is held by the action handler, which uses it for clicks and for leaving.
     */
    @Override
    public void setListener(IMiniDetailsListener listener) {
        mActionHandler.mActionListener = listener;
    }

    public ActionHandler getActionHandler() {
        return mActionHandler;
    }

    public IMiniDetailsProvider getMiniDetailsProvider() {
        return mMiniDetailsProvider;
    }

    public void setMiniDetailsProvider(IMiniDetailsProvider provider) {
        mMiniDetailsProvider = provider;
    }

    public void setMiniDetailsManager(MiniDetailsManager miniDetailsManager) {
        mMiniDetailsManager = miniDetailsManager;
    }

    /**
     * Returns the internal flag, not the platform's focus state.
     */
    @Override
    public boolean isFocused() {
        return mIsFocused;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public FrameLayout.LayoutParams generateDefaultLayoutParams() {
        if (sLayoutParams == null) {
            sLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return sLayoutParams;
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        // A null return stops the invalidation here, so ancestors are not redrawn for child
        // changes made while positioning.
        if (mIsPositioning) {
            return null;
        }

        return super.invalidateChildInParent(location, dirty);
    }

    /**
     * No layout pass is requested up the tree; a child's requestLayout only triggers a redraw of
     * this view.
     */
    @Override
    public void requestLayout() {
        invalidate();
    }

    public MiniDescriptionTextView getDescriptionView() {
        return null;
    }

    /**
     * The tag is compared by reference with Boolean.TRUE. Boolean.TRUE gives true, and any other
     * non-null tag, including Boolean.FALSE, gives false. A missing child or tag gives
     * defaultValue.
     */
    public static boolean getViewIsFocusable(View child, boolean defaultValue) {
        if (child != null) {
            Object value = child.getTag(R.id.mini_details_view_focusable_tag);
            if (value != null) {
                return VIEW_FOCUSABLE == value;
            }
        }
        return defaultValue;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus leaves the mini-details just as a click does, including the listener
        // notification.
        if (!hasWindowFocus) {
            mActionHandler.releaseFocus();
        }
    }

    @Override
    public String toString() {
        return "" + super.toString();
    }

    /**
     * Handles clicks on the detail views and owns the record of the child currently activated as
     * focused.
     */
    public class ActionHandler extends KeyboardActionHandler implements View.OnClickListener {
        public IMiniDetailsListener mActionListener = null;
        /**
         * The activated child; releaseFocus deactivates it and clears it.
         */
        public View mFocused = null;

        public ActionHandler() {
            super();
        }

        @Override
        public void onClick(View view) {
            IMiniDetailsListener actionListener = mActionListener;

            if (actionListener != null) {
                // The listener receives the clicked view's id. Focus is released afterwards
                // whether or not a listener is set.
                actionListener.onMiniDetailsItemClicked(DynamicMiniDetailsView.this, view.getId(), view);
            }

            releaseFocus();
        }

        public final void releaseFocus() {
            // Captured before clearing so the listener is told which view was left. A second call
            // finds mFocused null and notifies no one.
            View focused = mFocused;
            IMiniDetailsListener actionListener;

            setFocusImpl(false);
            if (mFocused != null) {
                mFocused.setActivated(false);
                mFocused = null;
            }

            actionListener = mActionListener;
            if (actionListener != null &&
                    focused != null) {
                actionListener.onLeaveMiniDetails(DynamicMiniDetailsView.this, focused.getId(), focused);
            }
        }
    }

    // region Accessibility
    public View.AccessibilityDelegate mAccessibilityDelegate = new AccessibilityDelegate() {
        // A host counts as focusable unless its tag says otherwise, and its activated state is
        // reported as accessibility focus.
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);

            final boolean viewIsFocusable = getViewIsFocusable(host, true);
            info.setFocusable(viewIsFocusable);

            boolean activated = host.isActivated();
            info.setFocused(activated);
        }
    };

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo event) {
        // This view always reports itself as focusable, and its focused state mirrors mIsFocused
        // rather than real input focus.
        super.onInitializeAccessibilityNodeInfo(event);

        event.setClassName(DynamicMiniDetailsView.class.getName());

        event.setFocusable(true);

        boolean isFocused = mIsFocused;
        event.setFocused(isFocused);
    }
    // endregion
}
