/*
 * Runs a D-pad driven time picker dialog on top of the platform TimePickerDialog. The constructor
 * reads the superclass's private TimePicker by reflection and hands it to a TimePickerAccessor,
 * which then restyles the hour, minute and AM/PM wheels. Left and right keys move a cyclic focus
 * cursor (FieldPosition), and the accessor highlights the focused wheel's text. Up and down change
 * the focused field's value, center confirms and dismisses, and back dismisses without confirming.
 * The key handler sets mTimeConfirmed just before dismissing, and onStop reads it to decide
 * whether the superclass's stop handling runs.
 */
package com.amazon.tv.view.inputmethod;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TimePicker;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.uilibrary.R;

import java.lang.reflect.Field;

/**
 *
 * This class is a wrapper of {@link TimePickerDialog}. It provides Amazon branded UI for product use.
 *
 */
public class AmazonTimePickerDialog extends TimePickerDialog {

    final static String TAG = AmazonTimePickerDialog.class.getSimpleName();

    private final int mTextColor;
    private final int mTextHighlightColor;
    private final int mWheelColor;
    private final int mDialogHeight;

    private FieldPosition mFieldPosition = FieldPosition.HOUR_FIELD;
    private boolean mTimeConfirmed = false;

    private final TimePickerAccessor mTimePickerAccessor;

    /**
     * Resolved once when the class loads and shared by every instance; the constructor reads it to
     * reach the picker that the superclass has already built.
     */
    static Field sFieldTimePicker;
    static {
        try {
            sFieldTimePicker = TimePickerDialog.class.getDeclaredField("mTimePicker");
            sFieldTimePicker.setAccessible(true);
        } catch(Exception e) {
            UnhandledException.onException(TAG, e);
        }
    }

    /**
     * The super call must come first so the TimePicker exists before the reflective read. Both
     * text colors are given to the accessor before showFocus, which reads them. Focus starts on
     * the hour field.
     */
    public AmazonTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay,
                                  int minute, boolean is24HourView) throws Exception{
        super(context, callBack, hourOfDay, minute, is24HourView);

        mTextColor = context.getResources().getColor(R.color.text_picker_normal);
        mTextHighlightColor = context.getResources().getColor(R.color.text_picker_highlight);
        mWheelColor = context.getResources().getColor(R.color.wheel);
        mDialogHeight = context.getResources().getDimensionPixelSize(R.dimen.detail_picker_margin);
        mTimePickerAccessor = new TimePickerAccessor();
        try {
            TimePicker tp = (TimePicker) sFieldTimePicker.get(this);
            mTimePickerAccessor.setTarget(tp);
        } catch(Exception e) {
            UnhandledException.onException(TAG, e);
        }
        mTimePickerAccessor.setFocusTextColor(mTextHighlightColor);
        mTimePickerAccessor.setTextColor(mTextColor);
        amazonCustomize();
        showFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed, because the method returns true even for keys not listed here, so
        // none reach the superclass. Up calls decreaseField and down calls increaseField.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mTimeConfirmed = false;
                dismiss();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mFieldPosition = mFieldPosition.getNextField();
                showFocus();
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                mFieldPosition = mFieldPosition.getPreviousField();
                showFocus();
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Only the first event of a held center key confirms, so auto-repeat cannot
                // trigger a second dismiss.
                if (event.getRepeatCount() == 0) {
                    mTimeConfirmed = true;
                    dismiss();
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                decreaseField();
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                increaseField();
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onStop() {
        // mTimeConfirmed is only set to true by the center key, so a dismissal through back or
        // lost focus skips the superclass's stop handling.
        if (mTimeConfirmed) {
            super.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus dismisses the dialog and leaves mTimeConfirmed as it was.
        if (!hasFocus) {
          this.dismiss();
        }
    }

    private void increaseField() {
        incrementField(1);
    }

    private void decreaseField() {
        incrementField(-1);
    }

    /**
     * step is +1 or -1. Minute and hour change by one unit, while AM/PM shifts the hour by 12 in
     * the same direction.
     */
    private void incrementField(int step) {
        switch (mFieldPosition) {
            case MINUTE_FIELD:
                mTimePickerAccessor.mTimePicker.setCurrentMinute(mTimePickerAccessor.mTimePicker.getCurrentMinute() + step);
                break;

            case HOUR_FIELD:
                mTimePickerAccessor.mTimePicker.setCurrentHour(mTimePickerAccessor.mTimePicker.getCurrentHour() + step);
                break;

            case AMPM_FIELD:
                // For hour 14 and step -1 the new hour is 2, which is applied. Results outside 0
                // to 23 (PM on PM, AM on AM) leave the hour unchanged.
                int newHour = mTimePickerAccessor.mTimePicker.getCurrentHour() + step * 12;
                if(newHour >= 0 && newHour <= 23){
                    mTimePickerAccessor.mTimePicker.setCurrentHour(newHour);
                }
                break;
        }

    }

    private void showFocus() {
        mTimePickerAccessor.showFocus(mFieldPosition);
    }

    /**
     * Clears the title and the positive button text, and registers the dialog itself as the
     * button's listener before the wheels are restyled.
     */
    private void amazonCustomize() {
        setTitle("");
        setButton(BUTTON_POSITIVE, "", this);
        mTimePickerAccessor.setWheelColor(mWheelColor);
        mTimePickerAccessor.setAllDividerNull();
        mTimePickerAccessor.setAllMaxHeight(mDialogHeight);
    }

    public enum FieldPosition {
        HOUR_FIELD, MINUTE_FIELD,  AMPM_FIELD;

        public FieldPosition getNextField() {
            FieldPosition[] values = values();
            // Wraps forward, so AMPM_FIELD (ordinal 2) gives (2 + 1) % 3 = 0, which is HOUR_FIELD.
            return values[(ordinal() + 1) % values.length];
        }

        public FieldPosition getPreviousField() {
            FieldPosition[] values = values();
            // Adding values.length keeps the operand non-negative, so HOUR_FIELD (0) gives (0 + 3
            // - 1) % 3 = 2, which is AMPM_FIELD.
            return values[(ordinal() + values.length - 1) % values.length];
        }
    }
}
