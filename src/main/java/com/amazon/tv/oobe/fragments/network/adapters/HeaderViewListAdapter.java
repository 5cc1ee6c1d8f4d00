package com.amazon.tv.oobe.fragments.network.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.carousel.adapter.CarouselAdapter;

import java.util.ArrayList;

/**
 * Carousel adapter that shows fixed header views, then the access points of an
 * {@link AccessPointAdapter}, then fixed footer views. The access point rows are made by the
 * wrapped adapter's view holders; the carousel handles their clicks and focus.
 */
public class HeaderViewListAdapter extends CarouselAdapter {

    /**
     * A fixed row: its view, optional data, and whether it can be selected.
     */
    public static class FixedViewInfo {
        public View view;
        public Object data;
        public boolean isSelectable;
    }

    private static final int VIEW_TYPE_ACCESS_POINT = 0;
    private static final int VIEW_TYPE_FIXED = 1;

    private final ArrayList<FixedViewInfo> mHeaderViewInfos;
    private final ArrayList<FixedViewInfo> mFooterViewInfos;
    private final AccessPointAdapter mAdapter;

    /**
     * @param headerViewInfos the rows before the access points; may be null
     * @param footerViewInfos the rows after the access points; may be null
     * @param adapter the access points
     */
    public HeaderViewListAdapter(final ArrayList<FixedViewInfo> headerViewInfos,
            final ArrayList<FixedViewInfo> footerViewInfos, final AccessPointAdapter adapter) {
        mHeaderViewInfos = headerViewInfos != null ? headerViewInfos : new ArrayList<FixedViewInfo>();
        mFooterViewInfos = footerViewInfos != null ? footerViewInfos : new ArrayList<FixedViewInfo>();
        mAdapter = adapter;
        // A change of the access points is a change of this list.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public int getHeadersCount() {
        return mHeaderViewInfos.size();
    }

    public int getFootersCount() {
        return mFooterViewInfos.size();
    }

    public AccessPointAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public int getCount() {
        return getHeadersCount() + mAdapter.getCount() + getFootersCount();
    }

    /**
     * @return the fixed row at this position, or null for an access point row
     */
    private FixedViewInfo getFixedViewInfo(final int position) {
        final int headers = getHeadersCount();
        if (position < headers) {
            return mHeaderViewInfos.get(position);
        }
        final int adjusted = position - headers;
        final int count = mAdapter.getCount();
        if (adjusted < count) {
            return null;
        }
        return mFooterViewInfos.get(adjusted - count);
    }

    @Override
    public Object getItem(final int position) {
        final FixedViewInfo info = getFixedViewInfo(position);
        return info != null ? info.data : mAdapter.getItem(position - getHeadersCount());
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        final FixedViewInfo info = getFixedViewInfo(position);
        return info == null || info.isSelectable;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        return getFixedViewInfo(position) != null ? VIEW_TYPE_FIXED : VIEW_TYPE_ACCESS_POINT;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final FixedViewInfo info = getFixedViewInfo(position);
        if (info != null) {
            return info.view;
        }

        RecyclerView.ViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof RecyclerView.ViewHolder) {
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = mAdapter.onCreateViewHolder(parent, VIEW_TYPE_ACCESS_POINT);
            holder.itemView.setTag(holder);
            // The carousel reports clicks through its item click listener.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            holder.itemView.setOnFocusChangeListener(null);
        }
        mAdapter.onBindViewHolder(holder, position - getHeadersCount());
        return holder.itemView;
    }
}
