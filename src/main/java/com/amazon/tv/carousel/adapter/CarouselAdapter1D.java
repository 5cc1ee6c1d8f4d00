package com.amazon.tv.carousel.adapter;

import android.view.View;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.view.ICarouselItemView;
import com.amazon.tv.sics.ImageManager;

/**
 * CarouselAdapter that dims and selects its item views during setup.
 *
 * @param <ViewType> Type of the carousel item views drawn in the
 *                   adapter.
 */
public abstract class CarouselAdapter1D< ViewType extends ICarouselItemView >
        extends CarouselAdapter
{
    /**
     * When false, setup leaves the dimmed amount untouched and only the select amount is updated.
     */
    public boolean mEnableDimming = true;

    public ImageManager mImageManager = null;

    public CarouselAdapter1DMode mMode = CarouselAdapter1DMode.ONE_D;

    public ImageManager getImageManager()
    {
        return mImageManager;
    }

    /**
     * The fourth and fifth arguments are absYPosition and nonScaledYPosition in the interface. For
     * focusAmount 0.8 and focusAmountD2 0.5, dim is 0.3 and select is 0.3.
     */
    @Override
    @SuppressWarnings( "unchecked" )
    public void onCarouselItemSetup( CarouselView<?> carouselView,
                                     View carouselItemView,
                                     int position,
                                     float focusAmountD2,
                                     float focusAmount )
    {
        // The cast checks against ICarouselItemView, so every item view must implement it. A null
        // view skips the item setup, but the listeners are still called.
        ViewType carouselItem1D = (ViewType) carouselItemView;
        if ( carouselItem1D != null ) {
            // distance ranges from [0.0,~] should dim
            if ( mEnableDimming ) {
                carouselItem1D.setDimmedAmount( Math.max( 0.0f, focusAmount - focusAmountD2 ) );
            }
            // distance ranges from (~,1.0]  should selectView
            carouselItem1D.setSelectAmount( Math.max( 0.0f, focusAmount + focusAmountD2 - 1.0f ) );

            carouselItem1D.setMode(mMode);
        }

        // Make sure not to forget to also call the super's implementation
        super.onCarouselItemSetup( carouselView, carouselItemView, position, focusAmountD2, focusAmount );
    }
}
