package com.amazon.tv.details;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.amazon.tv.view.ListViewPlus;

/**
 * DetailsMenuOptionListView contains the activated and deactivated states for
 * the details menu option list.
 */
public class DetailsMenuOptionListView extends ListViewPlus {


    public DetailsMenuOptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Activate list view when focused. Deactivate list
     * view when not focused.
     */
    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        // The previously focused rect is not passed on; the superclass receives null.
        super.onFocusChanged(hasFocus, direction, null);
        // Activated state mirrors focus. DetailsTabAdapter copies it into newly inflated rows.
        if(hasFocus) {
            this.setActivated(true);
        } else {
            this.setActivated(false);
        }
    }
}
