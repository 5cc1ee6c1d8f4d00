/*
 * Shows a single text value as a carousel item with 2D list shadows turned off. After inflation it
 * finds the simple_text view in its layout, which must exist, and enables select-all on focus.
 * setText and setTextColor forward to that view, so they work only after onFinishInflate.
 */
package com.amazon.tv.carousel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;

public class SimpleTextItemView extends CarouselItemView {

    public TextView mTextView;

    public SimpleTextItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setUse2dListShadows(false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mTextView = (TextView) findViewById(R.id.simple_text);
        mTextView.setSelectAllOnFocus(true);
    }

    public void setText(String sectionHeader) {
        mTextView.setText(sectionHeader);
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }
}
