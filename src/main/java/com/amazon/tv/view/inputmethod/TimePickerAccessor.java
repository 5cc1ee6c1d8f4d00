/*
 * Reaches into a platform TimePicker by reflection to expose its private hour, minute and AM/PM
 * NumberPickers, and restyles each through its own NumberPickerAccessor. AmazonTimePickerDialog
 * drives it in a fixed order: setTarget first, then the two text colors, then wheel color, divider
 * and height, then showFocus on every focus move. The Field handles are static and shared. Each
 * styling method rereads the three spinners first. Reflection errors in those methods are
 * swallowed, while setTarget passes them to its caller.
 */
package com.amazon.tv.view.inputmethod;

import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.amazon.tv.UnhandledException;

import java.lang.reflect.Field;

public class TimePickerAccessor {
    final static String TAG = TimePickerAccessor.class.getSimpleName();

    private int mTextColor;
    private int mTextHighlightColor;

    private NumberPickerAccessor mAmPmSpinnerAccessor = null;
    private NumberPickerAccessor mMinuteSpinnerAccessor = null;
    private NumberPickerAccessor mHourSpinnerAccessor = null;

    /**
     * Public because the dialog reads and sets hour and minute through it directly; null until
     * setTarget.
     */
    public TimePicker mTimePicker = null;

    static Field sFieldHourSpinner;
    static Field sFieldMinuteSpinner;
    static Field sFieldAmPmSpinner;

    static {
        try {
            sFieldHourSpinner = TimePicker.class.getDeclaredField("mHourSpinner");
            sFieldHourSpinner.setAccessible(true);
            sFieldMinuteSpinner = TimePicker.class.getDeclaredField("mMinuteSpinner");
            sFieldMinuteSpinner.setAccessible(true);
            sFieldAmPmSpinner = TimePicker.class.getDeclaredField("mAmPmSpinner");
            sFieldAmPmSpinner.setAccessible(true);
        } catch(Exception e) {
            UnhandledException.onException(TAG, e);
        }
    }

    TimePickerAccessor() {
        mHourSpinnerAccessor = new NumberPickerAccessor();
        mMinuteSpinnerAccessor = new NumberPickerAccessor();
        mAmPmSpinnerAccessor = new NumberPickerAccessor();
    }

    void setTarget(TimePicker tp) throws NoSuchFieldException, IllegalAccessException{
        mTimePicker = tp;
        reflectPrivateFields();
    }

    void setFocusTextColor(int color) {
        mTextHighlightColor = color;
    }

    void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * Highlights exactly the spinner that matches pos and gives the other two the normal color.
     * MINUTE_FIELD highlights the minute wheel, while hour and AM/PM stay normal. It reads the
     * stored colors, so the color setters must run before this.
     */
    void showFocus(AmazonTimePickerDialog.FieldPosition pos) {
        try {
            reflectPrivateFields();
            mHourSpinnerAccessor.setInputTextColor(pos == AmazonTimePickerDialog.FieldPosition.HOUR_FIELD ? mTextHighlightColor : mTextColor);
            mMinuteSpinnerAccessor.setInputTextColor(pos == AmazonTimePickerDialog.FieldPosition.MINUTE_FIELD ? mTextHighlightColor : mTextColor);
            mAmPmSpinnerAccessor.setInputTextColor(pos == AmazonTimePickerDialog.FieldPosition.AMPM_FIELD ? mTextHighlightColor : mTextColor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Gives all three wheels the same paint color.
     */
    void setWheelColor(int color) {
        try {
            reflectPrivateFields();
            mHourSpinnerAccessor.setPaintColor(color);
            mMinuteSpinnerAccessor.setPaintColor(color);
            mAmPmSpinnerAccessor.setPaintColor(color);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Clears the selection divider on all three spinners.
     */
    void setAllDividerNull() {
        try {
            reflectPrivateFields();
            mHourSpinnerAccessor.hideDivider();
            mMinuteSpinnerAccessor.hideDivider();
            mAmPmSpinnerAccessor.hideDivider();
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Applies one pixel maximum height to all three spinners.
     */
    void setAllMaxHeight(int maxHeight) {
        try {
            reflectPrivateFields();
            mHourSpinnerAccessor.setMaxHeight(maxHeight);
            mMinuteSpinnerAccessor.setMaxHeight(maxHeight);
            mAmPmSpinnerAccessor.setMaxHeight(maxHeight);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Reads the three spinners from the current TimePicker again and retargets each child
     * accessor, which refreshes that child's cached fields too.
     */
    private void reflectPrivateFields() throws NoSuchFieldException, IllegalAccessException{
        mHourSpinnerAccessor.setTarget((NumberPicker) sFieldHourSpinner.get(mTimePicker));
        mMinuteSpinnerAccessor.setTarget((NumberPicker) sFieldMinuteSpinner.get(mTimePicker));
        mAmPmSpinnerAccessor.setTarget((NumberPicker) sFieldAmPmSpinner.get(mTimePicker));
    }
}
