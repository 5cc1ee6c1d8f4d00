/*
 * Adapts LocaleOption values for a SimpleListView: each row shows the option's title, while the
 * locale code and selected flag ride along for whoever handles the click.
 */
package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.view.SimpleListView;
import com.amazon.tv.view.FontableTextView;

/**
 * A simple list adapter consisting of locale options.
 */
public class LocaleOptionAdapter extends SimpleListView.DefaultAdapter<LocaleOptionAdapter.LocaleOption> {

    public LocaleOptionAdapter(Context context, int textResourceId) {
        super(context, textResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered, and a reused row just gets its
        // title replaced, so every row must contain an android.R.id.text1 FontableTextView.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.simple_list_view_item, parent, false);
        }

        final LocaleOption option = getItem(position);
        final FontableTextView titleView = (FontableTextView) convertView.findViewById(android.R.id.text1);
        titleView.setText(option.getTitle());

        return convertView;
    }

    /**
     * Represents a language, region, or combination of both which will be displayed.
     */
    public static class LocaleOption {

        /**
         * The text shown in the row, and the only field getView uses.
         */
        private final String mTitle;
        /**
         * The code the click handler passes on; LocalePage uses it as a language key or as a
         * region entry.
         */
        private final String mLocaleCode;
        private final boolean mSelectedLocale;

        public LocaleOption(String title, String localeCode, boolean isSelectedLocale) {
            mTitle = title;
            mLocaleCode = localeCode;
            mSelectedLocale = isSelectedLocale;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getLocaleCode() {
            return mLocaleCode;
        }

        public boolean isSelectedLocale() {
            return mSelectedLocale;
        }
    }
}
