package com.amazon.tv.details;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.amazon.tv.uilibrary.R;
import com.amazon.tv.util.FontUtils;
import com.amazon.tv.view.GradientTextView;

import java.util.List;

/**
 * DetailsTabAdapter contains the tab name and styling information
 * for each tab inside of {@link com.amazon.tv.details.DetailsMenuListFragment}.
 */
public class DetailsTabAdapter extends ArrayAdapter<DetailsTabInfo> {

    // Color state lists for the tab
    public static ColorStateList sColorStateList;
    public static ColorStateList sBottomStateList;
    public static Typeface sTypeface;

    // Padding between icon and text in the adapter
    public static int sIconPadding;

    // Whether the shared resources have been loaded
    public static boolean sOnce;

    /**
     * Constructor that initializes ColorStateLists and value types
     * @param context to inflate layouts and other views
     * @param tabList list of tabInfo objects that contain the names of the tabs
     */
    public DetailsTabAdapter(Context context, List<DetailsTabInfo> tabList) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // adapter's.
        super(context, 0, tabList);
        // Styling is loaded once per process from the first adapter's context and shared by all
        // adapters. Later contexts never reload it.
        if (!sOnce) {
            Resources resources = context.getResources();
            sColorStateList = resources.getColorStateList(R.color.details_page_menu_top_colors);
            sBottomStateList = resources.getColorStateList(R.color.details_page_menu_bottom_colors);
            sTypeface = FontUtils.FontType.HelveticaNeueLight.mTypeface;
            sIconPadding = context.getResources().getDimensionPixelSize(R.dimen.detail_menu_icon_offset);
            sOnce = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradientTextView view = (GradientTextView) convertView;
        // Styling is applied only to newly inflated views. Reused views keep theirs, and only text
        // and icon are set per position.
        if (view == null) {
            // Inflate or reuse views. Only change the text and icon.
            view = (GradientTextView) View.inflate(getContext(), R.layout.details_action_view, null);

            // Set the gradient style
            view.setGradientStyle(3);

            // Set the padding between icon and text
            view.setCompoundDrawablePadding(sIconPadding);

            // Set the typeface to HelveticaNeueLight
            view.setTypeface(sTypeface);
            view.setTextColor(sColorStateList);
            view.setBottomColor(sBottomStateList);

            // A new row starts with the list's activated state, so rows created while the list has
            // focus show as activated.
            view.setActivated(parent.isActivated());
        }
        view.setText(getItem(position).mTabName);

        // Set the icon for the left of the text
        view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).mIcon, 0, 0, 0);

        // The tabs cannot be selected, so no matter what, disable for now
        view.setEnabled(false);

        return view;
    }
}
