/*
 * 1D carousel view that narrows the adapter type to CarouselAdapter1D and takes its image manager
 * from the adapter whenever a non-null adapter is set.
 */
package com.amazon.tv.carousel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.OnCategoryChangeListener;
import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.amazon.tv.sics.ImageManager;

/**
 * Carousel View for 1D Carousel controls
 */
public class CarouselView1D extends CarouselView<CarouselAdapter1D> {
    /**
     * Stays null until a non-null adapter or an explicit setImageManager call supplies one.
     */
    public ImageManager mImageManager = null;

    public CarouselView1D(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView1D(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CarouselAdapter1D getAdapter() {
        return (CarouselAdapter1D)super.getAdapter();
    }

    @Override
    public void setAdapter(CarouselAdapter1D adapter) {
        super.setAdapter(adapter);
        // A null adapter leaves the previous image manager in place.
        if (getAdapter() != null) {
            setImageManager(getAdapter().getImageManager());
        }
    }

    public void setImageManager(ImageManager imageManager) {
        mImageManager = imageManager;
    }

    @Override
    public void refreshImages() {
    }

    public OnCategoryChangeListener getOnCategoryChangeListener() {
        return null;
    }

    public void setOnCategoryChangeListener(OnCategoryChangeListener onCategoryChangeListener) {
    }
}
