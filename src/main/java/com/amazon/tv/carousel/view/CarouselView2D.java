/*
 * 2D carousel view that lets center and enter presses pass through on key down and refreshes
 * images by requesting an update.
 */
package com.amazon.tv.carousel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.OnCategoryChangeListener;
import com.amazon.tv.carousel.adapter.CarouselAdapter;

/**
 * Carousel view for 2D Carousel Control
 */
public class CarouselView2D extends CarouselView<CarouselAdapter> {
    public CarouselView2D(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView2D(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(CarouselAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center and Enter key presses are not handled on key down
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
        	// Returning false leaves the event unconsumed, so it goes on to other handlers instead
        	// of the base carousel key handling.
        	return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refreshImages() {
        // Image refresh is delegated to the base view's update request.
        requestUpdate();
    }

    public OnCategoryChangeListener getOnCategoryChangeListener() {
        return null;
    }

    public void setOnCategoryChangeListener(OnCategoryChangeListener onCategoryChangeListener) {
    }
}
