package com.amazon.tv.view.inputmethod;

import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.amazon.tv.util.Provider;

import java.util.Date;
import java.util.Locale;

/**
 * A class represent an information field to enter in a set up wizard. It can also be used as a container of the current
 * value set for the information already input on the field dynamically
 */
public class WizardField
{
    /** The icon for this field */
    public int mFieldIcon = 0;

    /** The maximum size of this field value */
    public int mMaximumCharacters = -1;

    /** The minimum size of this field value */
    public int mMinimumCharacters = -1;

    /** The resource id of the image to display */
    public int mImageId = 0;

    /** The start and end dates for the date picker */
    public Date[] mDateRanges = null;

    /** The initial values for the date and time pickers dates */
    public Date[] mInitialDates = null;

    /** The flag to enable or disable the date, time, and date/time pickers */
    public boolean[] mEnablePickers = null;

    /** Flag denoting wether 24-hour view shall be used */
    public boolean mIs24HourView = false;

    /** Flag indicating that the content of the field was modified */
    public boolean mModified = false;

    /** Flag indication that the wizard step was visited by the user */
    public boolean mVisited = false;

    /** A flag used to display or not the number of required entries for a multi-choice question */
    public boolean mHideFieldNumber = false;

    /** The field type */
    public int mType;

    /** The customized picker titles */
    public String[] mPickerTitles = null;

    /** The optional value descriptions */
    public String[] mOptions = null;

    /** The next fields resolved depending on selected option */
    public WizardField[] mOptionNextFields = null;

    /** The label for this field */
    public String mLabel = "";

    /** The image bytes for the field image */
    public byte[] mImageBytes = null;

    /** The user defined date format to use for a date picker view */
    public String mDatePattern = "";

    /** The description's of this field */
    public String mDescription = "";

    /** The hint associated to the content of this field */
    public String mHint = "";

    /** The current value associated to this field */
    public String mValue = "";

    /** The package name of the field image */
    public String mImagePackageName = "";

    /** The optional text watcher that can be set to this field */
    public TextWatcher mTextWatcher = null;

    /** The next the for the field */
    public WizardField mNextField;

    /** The back fields for the field (used for skip) */
    public WizardField mBackField;

    /** The advance (skip) for the field */
    public WizardField mAdvanceField;

    /** The locale for this field */
    public Locale mLocale = Locale.getDefault();

    /** The optional editable view associated to this field */
    public EditText mInputField = null;

    /** The provider of the Locale of this field */
    public final Provider<Locale> mProvider;

    /**
     * Build a new default WizardField
     *
     * @param type
     *        The field type
     */
    public WizardField(int type)
    {
        this(type, null, "");
    }

    /**
     * Build a new WizardField with a list of options and no current value
     *
     * @param fieldType
     *        The field type
     * @param options
     *        The list of option to select to answer to the question
     */
    public WizardField(int fieldType, String[] options)
    {
        this(fieldType, options, "");
    }

    /**
     * Build a new WizardField with more information
     *
     * @param fieldType
     *        The field type
     * @param options
     *        The list of option to select to answer to the question
     * @param currentValue
     *        The current value selected if available
     */
    public WizardField(int fieldType, String[] options, String currentValue)
    {
        // get() reads mLocale on every call, so later assignments to mLocale are seen by users of
        // the provider.
        mProvider = new Provider<Locale>() {

            /**
             * Retrieves the locale of the enclosing field.
             *
             * @return The current locale of the field.
             */
            @Override
            public Locale get()
            {
                return mLocale;
            }

        };

        // Update field
        int optionSize = (options == null ? 0 : options.length);
        // mOptions is still null here, so updateOptions is true exactly when options is non-empty.
        // The loop below then never runs.
        boolean updateOptions = (optionSize != (mOptions == null ? 0 : mOptions.length));
        if (!updateOptions) {
            for (int i = 0; i < optionSize; ++i) {
                if (!options[i].equals(mOptions[i])) {
                    updateOptions = true;
                    break;
                }
            }
        }
        mType = fieldType;
        mValue = currentValue;
        if (updateOptions) {
            // Options are cloned, so later edits to the caller's array do not change this field.
            // With no options, mOptions and mOptionNextFields stay null.
            mOptions = (optionSize == 0 ? null : options.clone());
            mOptionNextFields = new WizardField[optionSize];
            // A field built with options starts out modified.
            mModified = true;
        }
    }

    /**
     * Finds the option matching the current value
     *
     * @return The index of the option equal to the current value, or -1 if none matches
     */
    public int getCurrentOption()
    {
        if (mOptions != null) {
            // This reads the attached EditText, not mValue. Without an input field the value is
            // null.
            String currentValue = getCurrentValue();
            for (int i = 0; i < mOptions.length; ++i) {
                if (currentValue != null && currentValue.equals(mOptions[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Retrieves the current value selected for this (.i.e. the current content of the associated {@link #mInputField} when
     * {@link #setInputField} has been invoked with a non-<code>null</code> value.
     */
    public String getCurrentValue()
    {
        // mValue is not used as a fallback when no EditText is attached.
        String value = null;
        if (mInputField != null) {
            value = mInputField.getText().toString();
        }
        return value;
    }

    /**
     * Computes the input type for this wizard field based on the field's value type
     *
     * @return The android input type associated to this field based {@link #mType} value
     */
    public int getInputType()
    {
        int inputType = 0;
        // Each case adds exactly one class constant. Types not listed, including unknown ones, get
        // plain text.
        switch (mType) {
            case 1:
                inputType |= (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case 2:
                inputType |= (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 3:
            case 4:
            case 6:
            case 7:
                inputType |= InputType.TYPE_CLASS_NUMBER;
                break;
            case 5:
                inputType |= (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case 10:
            case 11:
                inputType |= (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            default:
                inputType |= InputType.TYPE_CLASS_TEXT;
                break;
        }
        return inputType;
    }

    /**
     * Gets the minimum characters required for value of this field. A value of less than 0 indicates that no limit exists.
     */
    public int getMinimumCharacters()
    {
        return mMinimumCharacters;
    }

    /**
     * Gets the next field corresponding to the option number.
     *
     * @param option
     *        The index of the option
     *
     * @return The WizardField that is the next field to proceed to
     */
    public WizardField getOptionNextField(int option)
    {
        WizardField nextField = null;
        // A negative or too-large index, or a field without options, gives null instead of
        // throwing.
        if (mOptionNextFields != null && option >= 0 && option < mOptionNextFields.length) {
            nextField = mOptionNextFields[option];
        }
        return nextField;
    }

    /**
     * Gets the number of options for this field
     */
    public int getOptionsCount()
    {
        return (mOptions != null ? mOptions.length : 0);
    }

    /**
     * Sets whether the field may be left empty, by setting the minimum characters to 0 or 1.
     *
     * @param allowEmpty
     *        Whether the value of this field can be empty
     */
    public void setAllowEmpty(boolean allowEmpty)
    {
        // This only acts when the current state disagrees with allowEmpty. For example, with a
        // minimum of -1, allowEmpty=true keeps -1 and false sets 1. With a minimum of 5, false
        // keeps 5 and true sets 0.
        boolean required = (getMinimumCharacters() > 0);
        if (required == allowEmpty) {
            int minimum = (allowEmpty ? 0 : 1);
            if (minimum != mMinimumCharacters) {
                mMinimumCharacters = minimum;
                mModified = true;
            }
        }
    }

    /**
     * Sets the hint associated to the content of this field
     *
     * @param hint
     *        The hint to associate to this field
     */
    public void setHint(String hint)
    {
        // mModified is set only on an actual change, so setting the same hint again leaves it
        // false.
        if (!mHint.equals(hint)) {
            mHint = hint;
            mModified = true;
        }
    }

    /**
     * Sets the field icon identifier to display for this field
     *
     * @param resourceId
     *        The resource identifier of the drawable used as icon for this field
     */
    public void setIcon(int resourceId)
    {
        if (mFieldIcon != resourceId) {
            mFieldIcon = resourceId;
            mModified = true;
        }
    }

    /**
     * Sets the input field that can be referenced by this wizard field
     *
     * @param editText
     *        An edit text instance that was associated to this wizard field
     */
    public void setInputField(EditText editText)
    {
        mInputField = editText;
    }

    /**
     * Sets the label for this field
     *
     * @param label
     *        The label for this field
     */
    public void setLabel(String label)
    {
        if (!mLabel.equals(label)) {
            mLabel = label;
            mModified = true;
        }
    }

    /**
     * Sets the wizard field to use as next field when user selects the specified option for this field
     *
     * @param option
     *        The index of the option for which to proceed to nextField
     * @param nextField
     *        The WizardField instance that is the destination field for the specified option
     */
    public void setOptionNext(int option, WizardField nextField)
    {
        // Indexes outside the option range are ignored silently.
        if (option >= 0 && option < mOptionNextFields.length) {
            mOptionNextFields[option] = nextField;
        }
    }

    /**
     * Sets the current value for this field
     *
     * @param value
     *        The value to associate to this field as the selected option. You should use one of the item in {@link #mOptions} array to
     *        set the new current value
     */
    public void setValue(String value)
    {
        // value must be non-null because equals is called on it. Setting the same value does not
        // set mModified.
        if (!value.equals(mValue)) {
            mValue = value;
            mModified = true;
        }
    }

    /**
     * Gets the edit text associated to this field, or null when none was set
     */
    public EditText getInputField()
    {
        return mInputField;
    }

    /**
     * Gets the value of this field (the last value set, or entered in the wizard)
     */
    public String getValue()
    {
        return mValue;
    }

    /**
     * Sets the field the wizard proceeds to when this one is completed; null ends the wizard here
     * (or continues with the selected option's field).
     */
    public void setNextField(WizardField nextField)
    {
        if (mNextField != nextField) {
            mNextField = nextField;
            mModified = true;
        }
    }

    /**
     * Sets the field the wizard advances to from this one as an optional (advanced) step; null
     * for none.
     */
    public void setAdvanceField(WizardField advanceField)
    {
        if (mAdvanceField != advanceField) {
            mAdvanceField = advanceField;
            mModified = true;
        }
    }

    /**
     * Sets the description shown with this field
     */
    public void setDescription(String description)
    {
        if (!mDescription.equals(description)) {
            mDescription = description;
            mModified = true;
        }
    }

    /**
     * Sets whether the field number is hidden for this field
     */
    public void setHideFieldNumber(boolean hideFieldNumber)
    {
        if (mHideFieldNumber != hideFieldNumber) {
            mHideFieldNumber = hideFieldNumber;
            mModified = true;
        }
    }

    /**
     * Sets the locale of this field, as handed out by {@link #mProvider}
     */
    public void setLocale(Locale locale)
    {
        if (!mLocale.equals(locale)) {
            mLocale = locale;
            mModified = true;
        }
    }

    /**
     * Sets the value type of this field (see {@link #getInputType})
     */
    public void setType(int type)
    {
        if (mType != type) {
            mType = type;
            mModified = true;
        }
    }
}
