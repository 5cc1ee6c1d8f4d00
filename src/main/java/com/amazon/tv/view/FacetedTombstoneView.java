/*
 * Draws a shared shimmer over a selectable tile view, starting or stopping it as the view's
 * selection and window focus change. Selection changes and window-focus changes both go to
 * setupAndPlayAnimation or stopAnimation, which configure the instance from
 * FocusedShimmerView.getInstance. draw then paints that instance over the tile's own content while
 * the tile is selected and focused. Nothing shimmers while FocusedShimmerGradient.IS_ENABLED is
 * false.
 */
package com.amazon.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;

public class FacetedTombstoneView extends LinearLayoutLTR {

    public FacetedTombstoneView(final Context context) {
        super(context);
    }

    public FacetedTombstoneView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FacetedTombstoneView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shimmer is drawn after super.draw so it lies over the children, and the invalidate
        // that follows schedules another frame, so drawing repeats every frame as long as the view
        // stays selected with window focus.
        super.draw(canvas);

        if(FocusedShimmerGradient.IS_ENABLED) {
            FocusedShimmerView shimmerView = FocusedShimmerView.getInstance(getContext());

            if(isSelected() && hasWindowFocus()) {
                shimmerView.draw(canvas);
                invalidate();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        TextView title = (TextView) findViewById(R.id.title);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        ImageView logo = (ImageView) findViewById(R.id.logo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus restarts the shimmer only for a selected view, while losing focus stops
        // it whether selected or not.
        if(hasWindowFocus && isSelected()) {
            setupAndPlayAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The previous state is read before super.setSelected changes it, so only a real
        // transition acts: setSelected(true) on an already selected view does not restart the
        // shimmer.
        boolean wasSelected = isSelected();

        super.setSelected(selected);

        if(!wasSelected && selected) {
            setupAndPlayAnimation();
        } else if(wasSelected && !selected) {
            stopAnimation();
        }
    }

    public void setupAndPlayAnimation() {
        if(!FocusedShimmerGradient.IS_ENABLED)
            return;

        FocusedShimmerView shimmerLayer = FocusedShimmerView.getInstance(getContext());

        if(isSelected() && hasWindowFocus()) {
            shimmerLayer.attemptLayout(0, 0, getWidth(), getHeight());
            shimmerLayer.setupAndPlayAnimation(this, 45.0f, 330.0f, 27.0f, 450.0f);
        }

        // Invalidates even when not selected or focused, so the next draw repaints the view
        // without the shimmer.
        invalidate();
    }

    public void stopAnimation() {
        if(!FocusedShimmerGradient.IS_ENABLED)
            return;

        FocusedShimmerView shimmerLayer = FocusedShimmerView.getInstance(getContext());
        // The shimmer instance may be attached to another view, and stopping only when this view
        // is its parent keeps a deselect here from cancelling another tile's shimmer.
        if(shimmerLayer.getParentView() == this) {
            shimmerLayer.stopAnimation();
        }
    }
}
