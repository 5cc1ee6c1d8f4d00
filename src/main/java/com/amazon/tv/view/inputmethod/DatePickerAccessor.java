/*
 * Reaches into a platform DatePicker by reflection to expose its private month, day and year
 * NumberPickers, its spinner container and its private setDate and updateSpinners methods. The
 * reflective handles are resolved once in the static block and shared by all instances. Each
 * spinner is restyled through its own NumberPickerAccessor. setTarget must run first, and almost
 * every later call runs reflectPrivateFields again, so the children always point at the picker's
 * current spinners. Fields are named by the characters 'M', 'd' and 'y', which select a spinner
 * both for highlighting and for ordering. Text colors are stored by their setters and only applied
 * in updateFocus.
 */
package com.amazon.tv.view.inputmethod;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.amazon.tv.UnhandledException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatePickerAccessor {
    final static String TAG = DatePickerAccessor.class.getSimpleName();

    private int mTextColor;
    private int mTextHighlightColor;

    private NumberPickerAccessor mYearSpinnerAccessor = null;
    private NumberPickerAccessor mDaySpinnerAccessor = null;
    private NumberPickerAccessor mMonthSpinnerAccessor = null;
    /**
     * Null until setTarget is called; every reflective read and invoke below uses this instance.
     */
    public DatePicker mDatePicker = null;
    /**
     * Holds the spinner views in display order; reorderSpinners empties it and refills it.
     */
    private ViewGroup mSpinners = null;

    static Field sFieldSpinners;
    static Method sMethodSetDate;
    static Method sMethodUpdateSpinners;
    static Field sFieldMonthSpinner;
    static Field sFieldDaySpinner;
    static Field sFieldYearSpinner;

    static {
        try {
            sFieldSpinners = DatePicker.class.getDeclaredField("mSpinners");
            sFieldSpinners.setAccessible(true);
            sMethodSetDate = DatePicker.class.getDeclaredMethod("setDate", int.class, int.class, int.class);
            sMethodSetDate.setAccessible(true);
            sMethodUpdateSpinners = DatePicker.class.getDeclaredMethod("updateSpinners");
            sMethodUpdateSpinners.setAccessible(true);
            sFieldMonthSpinner = DatePicker.class.getDeclaredField("mMonthSpinner");
            sFieldMonthSpinner.setAccessible(true);
            sFieldDaySpinner = DatePicker.class.getDeclaredField("mDaySpinner");
            sFieldDaySpinner.setAccessible(true);
            sFieldYearSpinner = DatePicker.class.getDeclaredField("mYearSpinner");
            sFieldYearSpinner.setAccessible(true);
        } catch(Exception e) {
            UnhandledException.onException(TAG, e);
        }
    }

    /**
     * The three child accessors start without a target and get their NumberPickers from
     * reflectPrivateFields.
     */
    DatePickerAccessor() {
        mMonthSpinnerAccessor = new NumberPickerAccessor();
        mDaySpinnerAccessor = new NumberPickerAccessor();
        mYearSpinnerAccessor = new NumberPickerAccessor();
    }

    /**
     * Unlike the styling methods, this lets reflection errors reach the caller.
     */
    void setTarget(DatePicker tp) throws NoSuchFieldException, IllegalAccessException{
        mDatePicker = tp;
        reflectPrivateFields();
    }

    void setFocusTextColor(int color) {
        mTextHighlightColor = color;
    }

    void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * The arguments go to the private method unchanged; any exception from the invoke is
     * swallowed, so a failure leaves the date as it was.
     */
    void setDate(int year, int monthOfYear, int dayOfMonth) {
        try {
            sMethodSetDate.invoke(mDatePicker, year, monthOfYear, dayOfMonth);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    void updateSpinners() {
        try {
            sMethodUpdateSpinners.invoke(mDatePicker);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }


    /**
     * The spinner whose character matches type gets the highlight color and the other two get the
     * normal color. For type 'd', only the day is highlighted, and any other character leaves all
     * three at the normal color.
     */
    void updateFocus(char type) {
        try {
            reflectPrivateFields();
            mMonthSpinnerAccessor.setInputTextColor(type == 'M' ? mTextHighlightColor : mTextColor);
            mDaySpinnerAccessor.setInputTextColor(type == 'd' ? mTextHighlightColor : mTextColor);
            mYearSpinnerAccessor.setInputTextColor(type == 'y' ? mTextHighlightColor : mTextColor);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    void setWheelColor(int color) {
        try {
            reflectPrivateFields();
            mMonthSpinnerAccessor.setPaintColor(color);
            mDaySpinnerAccessor.setPaintColor(color);
            mYearSpinnerAccessor.setPaintColor(color);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Clears each spinner's selection divider through its child accessor.
     */
    void setAllDividerNull() {
        try {
            reflectPrivateFields();
            mMonthSpinnerAccessor.hideDivider();
            mDaySpinnerAccessor.hideDivider();
            mYearSpinnerAccessor.hideDivider();
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Writes the same pixel height into each spinner's private maximum height.
     */
    void setAllMaxHeight(int maxHeight) {
        try {
            reflectPrivateFields();
            mMonthSpinnerAccessor.setMaxHeight(maxHeight);
            mDaySpinnerAccessor.setMaxHeight(maxHeight);
            mYearSpinnerAccessor.setMaxHeight(maxHeight);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Empties the container, then adds spinners in the order of the array, so {'d','M','y'} shows
     * day, month, year. Any other character throws IllegalArgumentException after the container
     * has been emptied and the earlier spinners added. A repeated character adds a view that
     * already has a parent, and ViewGroup rejects that.
     */
    void reorderSpinners(char[] order) {
        try {
            reflectPrivateFields();
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        mSpinners.removeAllViews();

        for (char symbol : order) {
            switch (symbol) {
                case 'M':
                    mSpinners.addView(mMonthSpinnerAccessor.mSpinner);
                    break;
                case 'd':
                    mSpinners.addView(mDaySpinnerAccessor.mSpinner);
                    break;
                case 'y':
                    mSpinners.addView(mYearSpinnerAccessor.mSpinner);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Reads the container and the three spinners again; each child setTarget also refreshes that
     * child's cached input text and paint.
     */
    private void reflectPrivateFields() throws NoSuchFieldException, IllegalAccessException{
        mSpinners = (ViewGroup) sFieldSpinners.get(mDatePicker);
        mMonthSpinnerAccessor.setTarget((NumberPicker) sFieldMonthSpinner.get(mDatePicker));
        mDaySpinnerAccessor.setTarget((NumberPicker) sFieldDaySpinner.get(mDatePicker));
        mYearSpinnerAccessor.setTarget((NumberPicker) sFieldYearSpinner.get(mDatePicker));
    }
}
