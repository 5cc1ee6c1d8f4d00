package com.amazon.tv.oobe.fragments;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.oobe.R;
import com.amazon.tv.view.inputmethod.WizardField;
import com.amazon.tv.view.inputmethod.WizardForm;
import com.amazon.tv.view.inputmethod.WizardListener;

/**
 * Demo mode form used for entering a retail store number
 */
public class DemoStoreNumberForm implements WizardListener {

    // Tag for logging
    private final static String TAG = DemoStoreNumberForm.class.getSimpleName();

    /**
     * Interface public users of the form must implement to be returned the store number
     */
    public interface IStoreNumberFormListener {
        void onNumberEntered(int storeNumber);

        void onFormCanceled();
    }

    // STORE NUMBER values
    private final static int STORE_NUM_UPPER_BOUND = 1000000000;
    /**
     * Held in mStoreNum until some input passes validateField.
     */
    private static final int UNITIALIZED_STORE_NUMBER = -1;

    // Wizard form used to gather the store number
    private final WizardForm mWizardForm;

    // Wizard field used to gather the store number
    private final WizardField mStoreNumField;

    // Valid store number
    private int mStoreNum = UNITIALIZED_STORE_NUMBER;

    // Context of the parent view passed to us
    private final Context mContext;

    // Number entered listener
    private IStoreNumberFormListener mNumberEnteredListener;

    /**
     * DemoStoreNumberForm constructor
     *
     * @param viewParent               Parent view hosting the form
     * @param storeNumberFormEventHook Form event hook
     */
    public DemoStoreNumberForm(View viewParent, IStoreNumberFormListener storeNumberFormEventHook) {
        // viewParent is dereferenced here, so it must be non-null. It must also be a ViewGroup for
        // the cast below.
        mContext = viewParent.getContext();

        // validate
        if ((mContext == null) || (storeNumberFormEventHook == null)) {
            throw new IllegalArgumentException("DemoStoreNumberForm: invalid parameters");
        }
        mNumberEnteredListener = storeNumberFormEventHook;

        // instantiate the wizard form
        mWizardForm = new WizardForm((ViewGroup) viewParent, mContext);

        // instantiate the mWizardField
        mStoreNumField = new WizardField(3);

        // setup the mWizardFields
        mStoreNumField.setLabel(mContext.getString(R.string.store_number_prompt));
        // An empty entry is rejected by the field itself.
        mStoreNumField.setAllowEmpty(false);

        // setup the mWizardForm
        mWizardForm.setWizardListener(this);
        // The form has a single field, and this object is its listener, so all validation and
        // submit calls come back here.
        mWizardForm.setFirstField(mStoreNumField);
        mWizardForm.setDefaultActionLabel(mContext.getString(R.string.confirm));
    }

    /**
     * run
     * <p>
     * Runs the store number entry form
     */
    public void run() {
        // start the mWizardForm
        mWizardForm.showWizard();
    }

    /*
     * WizardListener implementation
     */

    @Override
    public boolean validateField(WizardField field) {
        // debug
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "validateField: " + field);
        }

        // determine which field is being validated
        if (field == mStoreNumField) {
            // the store number entered in...make sure it is actually an integer
            String storeNumString = field.getCurrentValue();
            int storeNum;
            try {
                // parseInt accepts a leading sign, so both bounds are checked.
                // "999999999" passes, "1000000000" fails, and "-5" fails.
                storeNum = Integer.parseInt(storeNumString);

                // make sure the value is non-negative and less than our upper bound
                if ((storeNum >= 0) && (STORE_NUM_UPPER_BOUND > storeNum)) {
                    // store the validated store number
                    mStoreNum = storeNum;

                    // return success
                    return true;
                }
            } catch (IllegalArgumentException e) {
                // debug
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    // NumberFormatException extends IllegalArgumentException, so non-numeric text
                    // and values beyond int range such as "99999999999" end up here.
                    Log.d(TAG, "validateField: exception - unable to parse store number: ", e);
                }
            }
        } else {
            Log.e(TAG, "validateField: attempting to validate an unknown field");
        }

        // return failure
        return false;
    }

    @Override
    public String getValidateErrorMessage(WizardField field) {
        String errMsg = null;

        if (field == mStoreNumField) {
            errMsg = mContext.getString(R.string.store_number_invalid);
        } else {
            Log.e(TAG, "validateField: attempting to validate an unknown field");
        }

        // Null for any field other than the store number field.
        return errMsg;
    }

    @Override
    public boolean submitForm() {
        // Only emptiness is checked here. The number passed on is the one last stored by
        // validateField.
        boolean success = false;

        // make sure a store number was entered
        if (!mStoreNumField.getCurrentValue().isEmpty()) {
            // return the store number
            mNumberEnteredListener.onNumberEntered(mStoreNum);

            // indicate success
            success = true;
        }

        // return the status
        return success;
    }

    @Override
    public WizardField getSubmitErrorField() {
        // The only field, so every submit error points at it.
        return mStoreNumField;
    }

    @Override
    public String getSubmitErrorMessage() {
        return mContext.getString(R.string.store_number_invalid);
    }

    @Override
    public void cancelForm() {
        // tell the form listener the number was not entered
        mNumberEnteredListener.onFormCanceled();
    }
}
