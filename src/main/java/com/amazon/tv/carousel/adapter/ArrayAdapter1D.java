package com.amazon.tv.carousel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.carousel.view.InflatedCarouselItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A 1D carousel adapter over a list of items, like ArrayAdapter: each item view is an
 * {@link InflatedCarouselItemView} holding the given layout, filled by {@link #fillView}.
 *
 * @param <T> Type of the items.
 */
public class ArrayAdapter1D<T> extends CarouselAdapter1D<InflatedCarouselItemView>
{
    public final Context mContext;
    public final int mLayoutResId;
    /** Id of the TextView in the layout that shows item.toString(), or 0 for none. */
    public final int mTextViewResId;
    public final List<T> mItems = new ArrayList<T>();

    public ArrayAdapter1D( Context context, int layoutResId, int textViewResId )
    {
        mContext = context;
        mLayoutResId = layoutResId;
        mTextViewResId = textViewResId;
    }

    public void add( T item )
    {
        mItems.add( item );
        notifyDataSetChanged();
    }

    public void clear()
    {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public T getItem( int position )
    {
        return mItems.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        // Views made from this adapter's layout are reused; anything else is replaced.
        InflatedCarouselItemView view;
        if ( convertView instanceof InflatedCarouselItemView
                && ( (InflatedCarouselItemView) convertView ).getLayoutResId() == mLayoutResId ) {
            view = (InflatedCarouselItemView) convertView;
        } else {
            view = new InflatedCarouselItemView( mContext, mLayoutResId );
        }
        fillView( view, getItem( position ) );
        return view;
    }

    /**
     * Shows the item in its view. By default the text view named in the constructor gets
     * item.toString(); subclasses fill their own layouts.
     */
    protected void fillView( InflatedCarouselItemView view, T data )
    {
        if ( mTextViewResId != 0 ) {
            TextView text = (TextView) view.findViewById( mTextViewResId );
            text.setText( String.valueOf( data ) );
        }
    }
}
