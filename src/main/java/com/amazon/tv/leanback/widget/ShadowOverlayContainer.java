package com.amazon.tv.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that wraps one item view of a grid (for example to draw a shadow or overlay around
 * it). Transforms reach the item through getWrappedView.
 */
public class ShadowOverlayContainer extends FrameLayout {
    public View mWrappedView;

    public ShadowOverlayContainer(Context context) {
        this(context, null, 0);
    }

    public ShadowOverlayContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowOverlayContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the view as the wrapped child, sized like this container's own layout params ask.
     */
    public void wrap(View view) {
        if (mWrappedView != null) {
            throw new IllegalStateException("A view is already wrapped");
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            FrameLayout.LayoutParams wrapped = new FrameLayout.LayoutParams(lp.width, lp.height);
            // The container takes the child's size; the child fills the container.
            setLayoutParams(lp);
            wrapped.width = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            wrapped.height = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            addView(view, wrapped);
        } else {
            addView(view);
        }
        mWrappedView = view;
    }

    public View getWrappedView() {
        return mWrappedView;
    }
}
