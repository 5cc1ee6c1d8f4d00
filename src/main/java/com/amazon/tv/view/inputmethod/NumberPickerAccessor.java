/*
 * Wraps a single NumberPicker and reaches its private input text, selector wheel paint, selection
 * divider and maximum height by reflection. The Field handles are static and shared by all
 * instances. Input text and paint are cached per target and read again before each use. Divider
 * and height are written straight onto the picker.
 */
package com.amazon.tv.view.inputmethod;

import android.graphics.Paint;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.amazon.tv.UnhandledException;

import java.lang.reflect.Field;

public class NumberPickerAccessor {
    final static String TAG = NumberPickerAccessor.class.getSimpleName();

    private EditText mInputText = null;
    private Paint mSelectorWheelPaint = null;
    /**
     * Public so that the parent accessors can add this view to their containers.
     */
    public NumberPicker mSpinner = null;

    static Field sFieldInputText;
    static Field sFieldSelectorWheelPaint;
    static Field sFieldSelectionDivider;
    static Field sFieldMaxHeight;

    static {
        try {
            sFieldInputText = NumberPicker.class.getDeclaredField("mInputText");
            sFieldInputText.setAccessible(true);
            sFieldSelectorWheelPaint = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            sFieldSelectorWheelPaint.setAccessible(true);
            sFieldSelectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            sFieldSelectionDivider.setAccessible(true);
            sFieldMaxHeight = NumberPicker.class.getDeclaredField("mMaxHeight");
            sFieldMaxHeight.setAccessible(true);
        } catch(Exception e) {
            UnhandledException.onException(TAG, e);
        }
    }

    NumberPickerAccessor() {}

    void setTarget(NumberPicker numberPicker) throws NoSuchFieldException, IllegalAccessException{
        mSpinner = numberPicker;
        reflectPrivateFields();
    }

    /**
     * Reads the fields again first, so the color goes to the picker's current center text view.
     */
    void setInputTextColor(int color) throws NoSuchFieldException, IllegalAccessException {
        reflectPrivateFields();
        mInputText.setTextColor(color);
    }

    /**
     * Sets the color on the paint the picker draws its wheel values with.
     */
    void setPaintColor(int color) throws NoSuchFieldException, IllegalAccessException {
        reflectPrivateFields();
        mSelectorWheelPaint.setColor(color);
    }

    void hideDivider() throws NoSuchFieldException, IllegalAccessException {
        // Writes null into the picker's private selection divider.
        sFieldSelectionDivider.set(mSpinner, null);
    }

    void setMaxHeight(int maxHeight) throws NoSuchFieldException, IllegalAccessException {
        // setInt writes a primitive int into the field.
        sFieldMaxHeight.setInt(mSpinner, maxHeight);
    }

    private void reflectPrivateFields() throws NoSuchFieldException, IllegalAccessException{
        mInputText = (EditText) sFieldInputText.get(mSpinner);
        mSelectorWheelPaint = (Paint) sFieldSelectorWheelPaint.get(mSpinner);
    }
}
