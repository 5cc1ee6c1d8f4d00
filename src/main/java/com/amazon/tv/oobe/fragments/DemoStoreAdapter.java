/*
 * Supplies one list row per store name, inflating the shared list item layout only when no
 * recycled row is offered and otherwise reusing that row and just replacing its text.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.view.SimpleListView;

/**
 * A simple list adapter of retail store names for the demo store page.
 */
public class DemoStoreAdapter extends SimpleListView.DefaultAdapter<String> {

    public DemoStoreAdapter(Context context, int textResourceId) {
        super(context, textResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing the parent with false lets the row take layout params from the list without
            // being attached to it, because the list attaches the returned view itself.
            convertView = inflater.inflate(R.layout.simple_list_view_item, parent, false);
        }

        final TextView titleView = (TextView) convertView.findViewById(android.R.id.text1);
        titleView.setText(getItem(position));

        return convertView;
    }
}
