/*
 * A text button styled entirely in code. Every constructor runs init, which builds a top-to-bottom
 * gradient for the focused state and a flat background for the unfocused state, then sets font,
 * size, padding and a fixed height. Focus changes swap between the two looks through setHighlight
 * and clearHighlight. When the layout offers no next view, focusSearch falls back to an id from
 * BundleCompat$BundleCompatBaseImpl.getClosestNextFocusId.
 */
package com.amazon.tv.jarvisuilibrary.buttons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.jarvisuilibrary.R;

/**
 * A secondary button that shows a gradient background while focused and a flat background
 * otherwise.
 */
public class SecondaryButton extends TextView {
    /**
     * Both backgrounds are built once in init and reused on every focus change, so changing a look
     * means changing init.
     */
    public GradientDrawable mFocusedBackground;
    public GradientDrawable mUnfocusedBackground;

    public SecondaryButton(final Context context) {
        super(context);
        init();
    }

    public SecondaryButton(final Context context,
                           final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecondaryButton(final Context context,
                           final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SecondaryButton(final Context context,
                           final AttributeSet attrs,
                           final int defStyleAttr,
                           final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the superclass constructor has applied XML attributes, so the gravity, typeface,
     * text size, single-line setting and padding set here replace values given there.
     */
    public final void init() {
        int bgCornerRadius =
            getResources().getDimensionPixelSize(R.dimen.secondary_button_corner_radius);
        // Fades from secondary_button_start_color at the top to gray_100 at the bottom, with the
        // same corner radius as the unfocused background.
        mFocusedBackground = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { getResources().getColor(R.color.secondary_button_start_color),
                    getResources().getColor(R.color.gray_100) });
        mFocusedBackground.setCornerRadius(bgCornerRadius);

        mUnfocusedBackground = new GradientDrawable();
        mUnfocusedBackground.setCornerRadius(bgCornerRadius);
        mUnfocusedBackground.setColor(getResources().getColor(R.color.gray_300));
        setGravity(Gravity.CENTER);

        Typeface defaultFont = Typeface.create(getResources()
            .getString(R.string.amazon_ember_display_medium), Typeface.NORMAL);
        setTypeface(defaultFont);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a density-scaled
        // unit would apply the density a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
            getResources().getDimension(R.dimen.secondary_button_text_size));
        setSingleLine(true);

        // The width wraps the text, and the height is fixed to secondary_button_line_height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            getResources().getDimensionPixelSize(R.dimen.secondary_button_line_height));
        setLayoutParams(lp);

        int paddingSide = getResources().getDimensionPixelSize(
            R.dimen.secondary_button_padding_left_right);
        int paddingTopBottom = getResources().getDimensionPixelSize(
            R.dimen.secondary_button_padding_top_bottom);
        setPadding(paddingSide, paddingTopBottom, paddingSide, paddingTopBottom);

        // Starts in the unfocused look so the button has a background and text color before it
        // ever gains focus.
        clearHighlight();
    }

    @Override
    public View focusSearch(final int direction) {
        View rv = super.focusSearch(direction);
        if (this == rv) { //No default next found in the layout, look for an overridden one.
            // The id is used only if it is not NO_ID and a view with that id exists under the root
            // view. Otherwise the default result, this view, is returned.
            int overriddenNextId = BundleCompat$BundleCompatBaseImpl.getClosestNextFocusId(this, direction);
            if (overriddenNextId != View.NO_ID) {
                View overriddenNext = getRootView().findViewById(overriddenNextId);
                if (overriddenNext != null) {
                    return overriddenNext;
                }
            }
        }
        return rv;
    }

    @Override
    public void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus applies the gradient with gray_500 text; losing it restores the flat
        // gray_300 background with gray_200 text.
        if (focused) {
            setHighlight();
        } else {
            clearHighlight();
        }
    }

    /**
     * Apply the focused look to the button.
     */
    public void setHighlight() {
        setBackground(mFocusedBackground);
        setTextColor(getResources().getColor(R.color.gray_500));
    }

    /**
     * Apply the unfocused look to the button.
     */
    public void clearHighlight() {
        setBackground(mUnfocusedBackground);
        setTextColor(getResources().getColor(R.color.gray_200));
    }

}
