package com.amazon.tv.oobe.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.oobelibrary.R;

import java.util.Locale;

/**
 * Automatically switches between views in the ViewAnimator.
 * Each child has multiple text view values that will be set.
 *
 * @see #setTextViewValuesArray(int)
 * @see #initViewAnimator(int, int, int)
 */
public class AutoViewAnimator extends ViewAnimator {
    /**
     * Must be set through initViewAnimator before updateChildren runs, or updateChildren throws
     * IllegalStateException. Children are added or removed before that check, so the count is
     * already adjusted when it throws.
     */
    public int[] mTextViewsIds;
    public int mChildLayoutId;
    public int mChildTextLanguageTagsId;
    public int mSwitchViewsPeriodMs = 5000;
    /**
     * Any negative value means no cap. Zero or more limits how many children updateChildren
     * creates.
     */
    public int mMaxChildCount = -1;

    public Handler mHandler;

    public AutoViewAnimator(Context context) {
        super(context);
    }

    /**
     * Can be used by subclasses.
     */
    public int getSwitchViewsPeriod() {
        return mSwitchViewsPeriodMs;
    }

    /**
     * Each entry of arrayId must itself be a text array resource, and it supplies the values for
     * one child. Row i fills child i.
     */
    public final CharSequence[][] getTextViewValuesArray(Resources resources, int arrayId) {
        TypedArray typedArray = resources.obtainTypedArray(arrayId);
        CharSequence[][] outputArray = new CharSequence[typedArray.length()][];
        for (int i = 0; i < outputArray.length; i++) {
            outputArray[i] = typedArray.getTextArray(i);
        }
        typedArray.recycle();
        return outputArray;
    }

    /**
     * Initializes the view animator with the given values.
     *
     * @param childLayoutId the child layout resource ID
     * @param textViewIdsArrayId the array ID for the array of the child layout text view IDs
     * @param textViewValuesArrayId the array ID for the array of the child layout text view values
     */
    public void initViewAnimator(int childLayoutId, int textViewIdsArrayId,
            int textViewValuesArrayId) {
        final Resources res = getResources();

        TypedArray typedArray = res.obtainTypedArray(textViewIdsArrayId);
        int[] textViewIdsArray = new int[typedArray.length()];
        for (int i = 0; i < textViewIdsArray.length; i++) {
            // An entry that is not a resource reference becomes -1.
            textViewIdsArray[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();

        initViewAnimator(childLayoutId, textViewIdsArray, getTextViewValuesArray(res, textViewValuesArrayId));
    }

    /**
     * Applies the new cap at once by removing children from the end. Raising the cap or making it
     * negative does not add children back; that only happens on the next updateChildren.
     */
    public void setMaxChildCount(int maxChildCount) {
        mMaxChildCount = maxChildCount;
        if (maxChildCount >= 0) {
            int currentCount = getChildCount();
            // Pre-decrement starts at the last index. For example, 5 children with a cap of 3
            // removes index 4, then index 3.
            while(--currentCount >= mMaxChildCount) {
                removeViewAt(currentCount);
            }
        }
    }

    /**
     * Sets the period to switch to the next view.
     */
    public void setSwitchViewsPeriodMs(int switchViewsPeriodMs) {
        this.mSwitchViewsPeriodMs = switchViewsPeriodMs;
    }

    public void setTextViewValuesArray(int textViewValuesArrayId) {
        final Resources res = getResources();
        CharSequence[][] textViewValues = getTextViewValuesArray(res, textViewValuesArrayId);
        updateChildren(textViewValues);
    }

    /**
     * Does nothing with fewer than two children, because there is nothing to switch to. Any
     * pending switch is removed before reposting, so repeated calls do not stack extra switches.
     * The period is read when this runs.
     */
    public void start() {
        if (getChildCount() > 1) {
            if (mHandler == null) {
                mHandler = new Handler();
            } else {
                mHandler.removeCallbacks(mSwitchViewRunnable);
            }
            mHandler.postDelayed(mSwitchViewRunnable, mSwitchViewsPeriodMs);
        }
    }

    /**
     * Dropping the handler makes the next start() create a fresh one.
     */
    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mSwitchViewRunnable);
            mHandler = null;
        }
    }

    /**
     * Reposts itself after every switch, so switching continues until stop() removes it.
     */
    public final Runnable mSwitchViewRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            mHandler.postDelayed(this, mSwitchViewsPeriodMs);
        }
    };

    /**
     * Child count becomes min(row count, cap) when the cap is non-negative. For example, 4 rows
     * with a cap of 2 gives 2 children, and rows 2 and 3 are ignored. Existing children are reused
     * and only their text is replaced.
     */
    public final void updateChildren(final CharSequence[][] textViewValues) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        int expectedCount = textViewValues.length;
        if (mMaxChildCount >= 0) {
            expectedCount = Math.min(expectedCount, mMaxChildCount);
        }

        // 1. Add any more children as needed
        int currentCount = getChildCount();
        while (currentCount < expectedCount) {
            // Inflated without attaching, so the layout params come from this parent before
            // addView adds the child.
            addView(inflater.inflate(mChildLayoutId, this, false));
            currentCount++;
        }

        // 2. Remove any extra children as needed
        currentCount = getChildCount();
        while (--currentCount >= expectedCount) {
            removeViewAt(currentCount);
        }

         // 3. Update the children
        if (mTextViewsIds == null) {
            throw new IllegalStateException("text view IDs must be set before setting the values");
        }

        // Zero means no language-tag attribute was supplied. Tags are matched to children by
        // index.
        final String[] childTextLanguageTags =
                mChildTextLanguageTagsId == 0 ? null : getResources().getStringArray(mChildTextLanguageTagsId);

        currentCount = getChildCount();
        for (int i = 0; i < currentCount; i++) {
            // Each row needs at least mTextViewsIds.length entries. Each ID must resolve to a
            // TextView inside the child layout.
            final CharSequence[] childTextValues = textViewValues[i];
            for (int j = 0; j < mTextViewsIds.length; j++) {
                final View child = getChildAt(i);

                final TextView textView = (TextView) child.findViewById(mTextViewsIds[j]);
                // Every value goes through ProductNameFormat with the FULL type before it is
                // shown.
                final String textValue = ProductNameFormat.format(childTextValues[j].toString(), ProductNameFormat.Type.FULL);
                textView.setText(textValue);

                // Children past the end of the tag array keep their current text locale.
                if (childTextLanguageTags != null && i < childTextLanguageTags.length) {
                    textView.setTextLocale(Locale.forLanguageTag(childTextLanguageTags[i]));
                }
            }
        }
    }

    public AutoViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.AutoViewAnimator);

        final int childLayoutId =
                typedArray.getResourceId(R.styleable.AutoViewAnimator_child_layout_id, 0);
        final int textViewIdsArrayId =
                typedArray.getResourceId(R.styleable.AutoViewAnimator_child_text_ids, 0);
        final int textViewValuesArrayId =
                typedArray.getResourceId(R.styleable.AutoViewAnimator_child_text_values_array, 0);
        // Must be read before initViewAnimator below, because updateChildren uses it while
        // creating the children.
        mChildTextLanguageTagsId =
                typedArray.getResourceId(R.styleable.AutoViewAnimator_child_text_language_tags, 0);

        // None or all of the child attributes must be set via the AttributeSet.
        int childAttributesCount = 0;
        if (childLayoutId != 0) {
            childAttributesCount++;
        }
        if (textViewIdsArrayId != 0) {
            childAttributesCount++;
        }
        if (textViewValuesArrayId != 0) {
            childAttributesCount++;
        }
        // For example, a layout and IDs without a values array gives a count of 2 and is rejected.
        if (childAttributesCount != 0 && childAttributesCount != 3) {
            throw new IllegalArgumentException("All attributes must be supplied, or none of them");
        }
        // If childAttributesCount == 0, then someone else will make the initViewAnimator() call to add children.
        if (childAttributesCount == 3) {
            // This only builds the children. Switching waits for start(), so reading the period
            // afterwards is fine.
            initViewAnimator(childLayoutId, textViewIdsArrayId, textViewValuesArrayId);
        }

        // Falls back to the same 5000 ms as the field default.
        mSwitchViewsPeriodMs =
                typedArray.getInt(R.styleable.AutoViewAnimator_switch_views_period, 5000);

        typedArray.recycle();
    }

    /**
     * Initializes the view animator.
     *
     * @param childLayoutId the child layout resource ID
     * @param textViewIdsArray the child layout text view IDs
     * @param textViewValuesArray the child layout text view values
     */
    public void initViewAnimator(int childLayoutId, int[] textViewIdsArray,
            CharSequence[][] textViewValuesArray) {
        mChildLayoutId = childLayoutId;
        mTextViewsIds = textViewIdsArray;
        updateChildren(textViewValuesArray);
    }
}
