/*
 * Abstract BaseAdapter that passes carousel events on to its listeners in list order and tracks
 * the carousel views it is attached to. attachToView and detachFromView update mCarouselList and
 * raise onCarouselViewAdded or onCarouselViewRemoved, which then reach every listener. Events
 * declared on ICarouselListener are called through that interface. The other events are called
 * after casting each listener to CarouselListener. Subclasses may override getViewPadding and
 * getImageUrlParams to change the defaults returned here.
 */
package com.amazon.tv.carousel.adapter;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.sics.ImageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for carousel adapters implementing the {@link ICarouselListener} interface.
 * All events are forwarded to the listeners in {@link #mCarouselListeners}.
 */
public abstract class CarouselAdapter extends BaseAdapter implements ICarouselListener
{
    /**
     * Shared by every adapter that keeps the default getViewPadding, so no caller should change
     * its fields; a change would reach all of them.
     */
    public static final Rect mNoPaddingRect = new Rect();

    /**
     * Carousel views this adapter is attached to; the LinkedHashSet rejects duplicates and keeps
     * attach order.
     */
    public final Set<CarouselView<?>> mCarouselList = new LinkedHashSet<CarouselView<?>>();

    /**
     * Receivers of every forwarded event, called in list order; being a List, it allows
     * duplicates, so a listener added twice is called twice.
     */
    public final List<ICarouselListener> mCarouselListeners = new ArrayList<ICarouselListener>();

    public final void attachToView( CarouselView view )
    {
        // add returns false for a view already attached, so the added event fires only once per
        // view until that view is detached.
        if ( mCarouselList.add( view ) ) {
            onCarouselViewAdded( view );
        }
    }

    public final void detachFromView( CarouselView view )
    {
        // Detaching a view that was never attached does nothing and raises no event.
        if ( mCarouselList.remove( view ) ) {
            onCarouselViewRemoved( view );
        }
    }

    /**
     * Override to receive the onShow callback.
     */
    public void onShow()
    {
    }

    /**
     * This and the following event methods up to onCarouselLongScrollEnd are not declared in
     * ICarouselListener, so each listener is cast to CarouselListener to reach them.
     */
    public void onCarouselEnter( CarouselView<?> carouselView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselEnter( carouselView );
        }
    }

    public void onCarouselItemSelected( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselItemSelected( carouselView, carouselItemView, position );
        }
    }

    public void onCarouselItemUnSelected( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselItemUnSelected( carouselView, carouselItemView, position );
        }
    }

    public void onCarouselItemViewDetached( CarouselView<?> carouselView, View carouselItemView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselItemViewDetached( carouselView, carouselItemView );
        }
    }

    public boolean onCarouselItemClicked( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselItemClicked( carouselView, carouselItemView, position );
        }
        // Every listener sees the click, but their return values are not combined; the adapter
        // reports the click as not consumed.
        return false;
    }

    public boolean onCarouselItemLongClicked( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselItemLongClicked( carouselView, carouselItemView, position );
        }
        // As with clicks, every listener is called and the long click is reported as not consumed.
        return false;
    }

    public void onCarouselTapScrollStart( CarouselView<?> carouselView, View carouselItemView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselTapScrollStart( carouselView, carouselItemView );
        }
    }

    public void onCarouselTapScrollEnd( CarouselView<?> carouselView, View carouselItemView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselTapScrollEnd( carouselView, carouselItemView );
        }
    }

    public void onCarouselLongScrollStart( CarouselView<?> carouselView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselLongScrollStart( carouselView );
        }
    }

    public void onCarouselLongScrollEnd( CarouselView<?> carouselView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            ( (CarouselListener) mCarouselListeners.get( i ) ).onCarouselLongScrollEnd( carouselView );
        }
    }

    @Override
    public boolean onCarouselKeyDown( CarouselView<?> carouselView, View carouselItemView, int position, int keyCode, KeyEvent event )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            // Listeners are asked in order and the first to return true consumes the key;
            // listeners after it are not called.
            if ( mCarouselListeners.get( i ).onCarouselKeyDown( carouselView, carouselItemView, position, keyCode, event ) ) {
                return true;
            }
        }
        // Reached when the list is empty or no listener consumed the key.
        return false;
    }

    @Override
    public void onCarouselViewAdded( CarouselView<?> carouselView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            mCarouselListeners.get( i ).onCarouselViewAdded( carouselView );
        }
    }

    @Override
    public void onCarouselViewRemoved( CarouselView<?> carouselView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            mCarouselListeners.get( i ).onCarouselViewRemoved( carouselView );
        }
    }

    @Override
    public void onCarouselItemsChanged( CarouselView<?> carouselView )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            mCarouselListeners.get( i ).onCarouselItemsChanged( carouselView );
        }
    }

    @Override
    public void onCarouselItemSetup( CarouselView<?> carouselView, View carouselItemView, int position, float absYPosition, float nonScaledYPosition )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            // Both float positions pass through unchanged; subclasses that override this, such as
            // CarouselAdapter1D, call super so listeners still receive the setup.
            mCarouselListeners.get( i ).onCarouselItemSetup( carouselView, carouselItemView, position, absYPosition, nonScaledYPosition );
        }
    }

    @Override
    public void onCarouselItemUpdate( CarouselView<?> carouselView, View carouselItemView, int position )
    {
        for ( int i = 0; i < mCarouselListeners.size(); ++i ) {
            mCarouselListeners.get( i ).onCarouselItemUpdate( carouselView, carouselItemView, position );
        }
    }

    public ImageManager.UrlParams getImageUrlParams()
    {
        // Default image request parameters for carousel items; subclasses override this to use
        // others.
        return ImageManager.UrlParams.FOR_CAROUSEL;
    }

    /**
     * Override to supply a padding rect for items of this adapter.
     *
     * @return Rect, an empty rect by default.
     */
    public Rect getViewPadding()
    {
        // Returns the shared empty rect instead of a new one, so no Rect is allocated per call.
        return mNoPaddingRect;
    }
}
