package com.amazon.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;

/**
 * TextView that cuts its text off at the end and then shows a guillemet after it, as a hint that
 * there is more to read. setForceEllipsized(true) shows the guillemet whatever the length of the
 * text.
 */
public class EllipsizedTextView extends TextView {
    public boolean mForceEllipsized;
    public int mGuillemetDrawableId;
    public int mReadDialogWidth;
    public int mReadDialogHeight;
    public boolean mGuillemetShown;

    public EllipsizedTextView(Context context) {
        this(context, null);
        // one made in code is a text the user selects (a terms entry): it shows when it has focus
        setBackgroundResource(R.drawable.oobe_text_item_background);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGuillemetDrawableId = R.drawable.guillemet;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizedTextView);
            mGuillemetDrawableId = a.getResourceId(R.styleable.EllipsizedTextView_guillemetDrawable, R.drawable.guillemet);
            mReadDialogWidth = a.getDimensionPixelSize(R.styleable.EllipsizedTextView_readDialogWidth, 0);
            mReadDialogHeight = a.getDimensionPixelSize(R.styleable.EllipsizedTextView_readDialogHeight, 0);
            a.recycle();
        }
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public boolean getForceEllipsized() {
        return mForceEllipsized;
    }

    public void setForceEllipsized(boolean forceEllipsized) {
        mForceEllipsized = forceEllipsized;
        updateGuillemet();
    }

    /**
     * True when the laid-out text was cut off on its last line.
     */
    public boolean isEllipsized() {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        return layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateGuillemet();
    }

    /**
     * Puts the guillemet at the end of the text when the text is cut off or forced to look so,
     * and takes it away otherwise.
     */
    public final void updateGuillemet() {
        boolean show = (mForceEllipsized || isEllipsized()) && mGuillemetDrawableId != 0;
        if (show == mGuillemetShown) {
            return;
        }
        mGuillemetShown = show;
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, show ? mGuillemetDrawableId : 0, 0);
    }
}
