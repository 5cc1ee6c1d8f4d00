/*
 * Base for per-item view transforms driven by a LayoutState. handleEvent animates the state's
 * distance-to-selected toward 0 on grid enter or toward 1 on leave through mEnterAnimator. Its
 * update listener writes each frame into the state and notifies mChangeListener so callers can
 * reapply the transforms. transformItemView marks an item selected only when both that distance
 * and the item's own distance are within the epsilon of zero.
 */
package com.amazon.tv.leanback.scrolling;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

public abstract class LayoutTransform<LayoutStateType extends LayoutState> {

    public LayoutStateType mLayoutState;
    /**
     * Separate from mLayoutState and created at distance 0; subclasses combine it with
     * mLayoutState, and at 0 it does not hold back selection.
     */
    public LayoutState mParentState;
    public interface TransformChangeListener {
        void onTransformChanged();
    }

    public TransformChangeListener mChangeListener;

    public float mMaxVerticalScaleFactor;
    public LayoutValueAnimator mEnterAnimator;

    private static final float DEFAULT_MAX_VERTICAL_SCALE_FACTOR = 1.0F;


    /**
     * Two values closer than this are treated as equal by sameVicinity.
     */
    private static final float NUMBER_EQUIVALENT_FLOAT_EPSILON = 0.007843138F;

    public LayoutTransform(LayoutStateType layoutState) {
        mParentState = new LayoutState(0.0F);
        mMaxVerticalScaleFactor = DEFAULT_MAX_VERTICAL_SCALE_FACTOR;
        // Field initializers run before the constructor body, so the update listener is already
        // set here; 250 ms is the duration for the full 0-to-1 range.
        mEnterAnimator = new LayoutValueAnimator(0.0F, 1.0F, 250, mVerticalGridViewSelectionAnimator) {};
        mLayoutState = layoutState;
    }

    public final ValueAnimator.AnimatorUpdateListener mVerticalGridViewSelectionAnimator = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
            mLayoutState.mDistanceToSelected = (float) animation.getAnimatedValue();

            LayoutTransform.TransformChangeListener listener = mChangeListener;
            if (listener != null) {
                listener.onTransformChanged();
            }

        }
    };

    public void init() {
    }

    public void handleEvent(String event) {
        if ("VerticalGridViewEnter".equals(event)) {
            // Starts from the current value, so reversing mid-animation continues from where the
            // last one stopped.
            mEnterAnimator.animate(mLayoutState.mDistanceToSelected, 0.0F);
        } else if ("VerticalGridViewLeave".equals(event)) {
            mEnterAnimator.animate(mLayoutState.mDistanceToSelected, 1.0F);
        } else {
            Log.e("LayoutTransform", "Event not handled: " + event);
        }

    }

    public boolean sameVicinity (float a, float b) {
        if (Math.abs(a - b) < NUMBER_EQUIVALENT_FLOAT_EPSILON) {
            return true;
        } else {
            return false;
        }
    }

    public void transformItemView(View view, float index, float distance, int subIndex) {
        // Both values are compared by absolute value because distances can be negative on either
        // side of the cursor.
        boolean selected = this.sameVicinity(Math.abs(mLayoutState.mDistanceToSelected), 0.0F) && this.sameVicinity(Math.abs(distance), 0.0F);
        view.setSelected(selected);
    }
}
