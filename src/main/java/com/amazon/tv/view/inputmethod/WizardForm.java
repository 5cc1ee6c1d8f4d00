/*
 * Runs a multi-step input form through the soft keyboard. Each WizardField gets an EditText inside
 * a container that starts hidden, and each field's settings reach the input method through that
 * EditText's input extras bundle. setFirstField creates the EditTexts by walking the field graph
 * along next, advance and option links, then numbers the fields. showWizard focuses one field and
 * opens the keyboard, and from then on keyboard actions reach onEditorAction, which moves between
 * fields, cancels or submits. The mVisited flag on fields is shared state for all the graph walks,
 * so callers clear it before and after each walk.
 */
package com.amazon.tv.view.inputmethod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.tv.audio.LauncherAudioManager;
import com.amazon.tv.uilibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the editor action listener on every EditText it creates, so the action key
 * on any field arrives at onEditorAction.
 */
public class WizardForm implements TextView.OnEditorActionListener {

    public final Context mContext;
    public final ViewGroup mContainer;
    /**
     * Maps each created EditText back to its field. onEditorAction ignores any view that is not in
     * this map, and setFirstField rebuilds the map from scratch.
     */
    public final HashMap<TextView, WizardField> mFieldsMap;
    /**
     * Sent as backLabel on the head field and on any field with no back field, where the previous
     * action cancels the form instead of stepping back.
     */
    public final String mFirstBackButtonLabel;

    /**
     * Sent as nextLabel on fields that end a path; while it is null, the walk in
     * defineFieldActionLabel does nothing.
     */
    public String mDefaultActionLabel = null;
    /**
     * Start of the field graph; the previous action on this field always cancels, even when it has
     * a back field.
     */
    public WizardField mHeadField;
    /**
     * Set by restartEditor and showWizard; hideWizard and the password broadcast read it.
     */
    public WizardField mCurrentField;
    public WizardListener mWizardListener;
    /**
     * Created by each showWizard, then released and set to null by hideWizard.
     */
    public LauncherAudioManager mAudioManager;

    /**
     * Inflates the container, adds it as the first child of container with zero width and height,
     * and keeps it gone until showWizard runs.
     */
    public WizardForm(ViewGroup container, Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mContainer = (ViewGroup) inflater.inflate(R.layout.wizard_container, container, false);
        container.addView(mContainer, 0, 0);
        mContainer.setVisibility(View.GONE);
        mFirstBackButtonLabel = mContext.getResources().getString(R.string.key_label_first_back);
        mFieldsMap = new HashMap<>();
    }

    /**
     * Asks the listener to validate the field. On failure it plays the error sound, stores the
     * listener's message as errorMessage and restarts input so the keyboard rereads the extras.
     * Without a listener, every field passes.
     */
    public final boolean checkValidation(WizardField field) {
        boolean valid = true;
        if (mWizardListener != null) {
            EditText edit = field.mInputField;
            Bundle extra = edit.getInputExtras(true);
            valid = mWizardListener.validateField(field);
            if (!valid) {
                mAudioManager.playErrorSound();
                extra.putString("errorMessage", mWizardListener.getValidateErrorMessage(field));
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.restartInput(edit);
            }
        }
        return valid;
    }

    /**
     * Resets the traversal flag on every field that has a mapped EditText, so the next graph walk
     * starts fresh.
     */
    public final void clearVisitedFields() {
        for (WizardField field : mFieldsMap.values()) {
            field.mVisited = false;
        }
    }

    /**
     * Depth-first walk that creates and registers an EditText for each field lacking one and
     * pushes that field's extras. mVisited keeps the walk from entering shared or cyclic links
     * twice, and it stays set afterwards until it is cleared.
     */
    public final void defineField(WizardField field) {
        if (field.mInputField == null) {
            EditText inputField = new EditText(mContext);
            inputField.setOnEditorActionListener(this);
            inputField.setInputType(field.getInputType());

            if (field.mTextWatcher == null) {
                // default formatter for phone and credit card fields
                if (field.mType == 6) {
                    field.mTextWatcher = new SimplePhoneFormattingTextWatcher(field.mProvider);
                } else if (field.mType == 7) {
                    field.mTextWatcher = new CreditCardFormattingTextWatcher();
                }
            }

            if (field.mTextWatcher != null) {
                inputField.addTextChangedListener(field.mTextWatcher);
            }
            // Keying by EditText lets onEditorAction find the field from the view the keyboard
            // reports.
            mFieldsMap.put(inputField, field);
            mContainer.addView(inputField);
            field.setInputField(inputField);
        }

        // Runs for fields that already had an EditText too, so modified fields send their current
        // settings to the keyboard.
        redefineFieldExtras(field);
        field.mVisited = true;

        if (field.mNextField != null && !field.mNextField.mVisited) {
            defineField(field.mNextField);
        }

        if (field.mAdvanceField != null && !field.mAdvanceField.mVisited) {
            defineField(field.mAdvanceField);
        }

        int count = field.getOptionsCount();
        for (int i = 0; i < count; i++) {
            WizardField optionField = field.getOptionNextField(i);
            if (optionField != null && !optionField.mVisited) {
                defineField(optionField);
            }
        }
    }

    /**
     * Follows one path from field, taking the next link or else the first non-null option, and
     * puts the default label as nextLabel only on the field where that path ends. It keeps no
     * visited flags.
     */
    public final void defineFieldActionLabel(WizardField field) {
        if (mDefaultActionLabel == null) {
            return;
        }

        if (field.mNextField != null) {
            defineFieldActionLabel(field.mNextField);
            return;
        }

        int count = field.getOptionsCount();
        boolean bNextFound = false;
        for (int i = 0; i < count && !bNextFound; i++) {
            WizardField optionField = field.getOptionNextField(i);
            if (optionField != null) {
                defineFieldActionLabel(optionField);
                bNextFound = true;
            }
        }
        if (!bNextFound) {
            Bundle bundle = field.mInputField.getInputExtras(true);
            if (bundle != null) {
                bundle.putString("nextLabel", mDefaultActionLabel);
            }
        }
    }

    /**
     * Walks forward from field until a field has no successor, then numbers the path backwards
     * from there through back links. A type 9 field follows its current option, or else its first
     * non-null option, and any other field follows its next link. Example: for A→B→C with back
     * links, a call on B reaches C and numbers C 3 of 3, B 2 and A 1.
     */
    public final void defineLookBackFieldNumbers(WizardField field) {
        WizardField nextField = null;
        if (field.mType == 9) {
            int option = field.getCurrentOption();
            nextField = field.getOptionNextField(option);
            if (nextField == null) {
                int count = field.getOptionsCount();
                for (int i = 0; i < count && nextField == null; i++) {
                    nextField = field.getOptionNextField(i);
                }
            }
        }
        if (nextField == null) {
            nextField = field.mNextField;
        }

        // A field whose successor is itself counts as the end, which stops a one-field loop.
        if (nextField != null && field != nextField) {
            defineLookBackFieldNumbers(nextField);
        } else {
            defineLookBackFieldNumbers(field, 1);
        }

        clearVisitedFields();
    }

    /**
     * Helper of generateFieldNumbers that handles one successor at depth step and returns the
     * updated total. An unvisited successor is numbered recursively, and its total is adopted only
     * while count still equals step, so the first branch that reports wins. A visited successor
     * that already holds numbers, reached while step >= count, sits at step+1 followed by its
     * fieldCount - fieldNumber fields. Example: fieldNumber 2, fieldCount 5 and step 3 give count
     * 7.
     */
    public final int defineNextFieldNumber(WizardField field, int step, int count) {
        if (field != null) {
            if (field.mVisited) {
                if (step >= count) {
                    EditText input = field.mInputField;
                    if (input != null) {
                        Bundle extras = input.getInputExtras(true);
                        if (extras != null) {
                            int fieldNumber = extras.getInt("fieldNumber", 0);
                            int fieldCount = extras.getInt("fieldCount", 0);
                            if (fieldNumber > 0 && fieldCount > 0) {
                                count = fieldCount - fieldNumber + step + 1;
                            }
                        }
                    }
                }
            } else {
                int newCount = generateFieldNumbers(field, step + 1);
                if (step == count) {
                    count = newCount;
                }
            }
        }
        return count;
    }

    /**
     * Marks field and numbers its successors at step+1, taking type 9 options first and then the
     * next link. It then stores step as fieldNumber and the returned total as fieldCount. Example:
     * the chain A→B→C from step 1 gives C 3 of 3, then B 2 of 3, then A 1 of 3. The advance field
     * is numbered afterwards as a separate path from step+1, and its total does not change this
     * field's fieldCount.
     */
    public int generateFieldNumbers(WizardField field, int step) {
        field.mVisited = true;
        int count = step;

        if (field.mType == 9) {
            int optionsCount = field.getOptionsCount();
            for (int i = 0; i < optionsCount; i++) {
                count = defineNextFieldNumber(field.getOptionNextField(i), step, count);
            }
        }

        count = defineNextFieldNumber(field.mNextField, step, count);

        Bundle extras = field.mInputField.getInputExtras(true);
        if (extras != null) {
            extras.putInt("fieldNumber", step);
            extras.putInt("fieldCount", count);
        }

        if (field.mAdvanceField != null && !field.mAdvanceField.mVisited) {
            generateFieldNumbers(field.mAdvanceField, step + 1);
        }

        return count;
    }

    /**
     * Hides the container. When a field is current, it also dismisses the keyboard and releases
     * the audio manager by clearing its handler queue and sending message -1; without a current
     * field, the audio manager is kept.
     */
    public void hideWizard() {
        mContainer.setVisibility(View.GONE);
        if (mCurrentField != null && mCurrentField.mInputField != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCurrentField.mInputField.getWindowToken(), 0);

            if (mAudioManager != null) {
                mAudioManager.mHandler.removeCallbacksAndMessages(null);
                mAudioManager.mHandler.sendEmptyMessage(-1);
                mAudioManager = null;
            }
        }
    }

    /**
     * Handles the keyboard's action key. IME_ACTION_PREVIOUS steps back or cancels, IME_NULL
     * validates and jumps to the advance field, and any other action validates and moves on or
     * submits. It returns true for every view, so every action counts as handled.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (mFieldsMap.containsKey(view)) {
            WizardField field = mFieldsMap.get(view);
            Bundle extras = field.mInputField.getInputExtras(true);

            if (extras != null) {
                switch (actionId) {
                    // Stepping back clears this field's error so it is gone on return. The head
                    // field, or one with no back field, cancels the form and hides it instead.
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        if (field.mBackField != null && field != mHeadField) {
                            extras.putString("errorMessage", "");
                            restartEditor(field.mBackField);
                        } else {
                            if (mWizardListener != null) {
                                mWizardListener.cancelForm();
                            }
                            hideWizard();
                        }
                        break;
                    case EditorInfo.IME_NULL:
                        if (checkValidation(field)) {
                            if (field.mAdvanceField != null) {
                                // The back link is set on the target so that the previous action
                                // returns to this field.
                                field.mAdvanceField.mBackField = field;
                                defineLookBackFieldNumbers(field.mAdvanceField);
                                restartEditor(field.mAdvanceField);
                            }
                        }
                        break;
                    default:
                        if (checkValidation(field)) {
                            extras.putString("errorMessage", "");
                            WizardField nextField = null;
                            // Only a type 9 field follows its selected option; for other types a
                            // non-null option result is ignored and the next link is used.
                            int option = field.getCurrentOption();
                            if (option != -1) {
                                nextField = field.getOptionNextField(option);
                            }
                            if (field.mType == 9 && nextField != null) {
                                nextField.mBackField = field;
                                defineLookBackFieldNumbers(nextField);
                                restartEditor(nextField);
                            } else if (field.mNextField != null) {
                                field.mNextField.mBackField = field;
                                field.mVisited = false;
                                defineLookBackFieldNumbers(field.mNextField);
                                restartEditor(field.mNextField);
                            } else {
                                // On the last field, each mapped EditText's text is copied into
                                // its field's value before submitForm reads them.
                                for (Map.Entry<TextView, WizardField> entry : mFieldsMap.entrySet()) {
                                    TextView edit = entry.getKey();
                                    entry.getValue().setValue(edit.getText().toString());
                                }

                                // Without a listener the form always counts as submitted and
                                // hides.
                                boolean bHideWizard = true;
                                if (mWizardListener != null) {
                                    bHideWizard = mWizardListener.submitForm();
                                    if (!bHideWizard) {
                                        mAudioManager.playErrorSound();
                                        WizardField errorField = mWizardListener.getSubmitErrorField();
                                        // Falls back to the current field when the listener names
                                        // no field, or names one without a mapped EditText.
                                        if (errorField == null || errorField.mInputField == null || !mFieldsMap.containsKey(errorField.mInputField)) {
                                            errorField = field;
                                        }
                                        errorField.mInputField.getInputExtras(true).putString("errorMessage",
                                                mWizardListener.getSubmitErrorMessage());
                                        restartEditor(errorField);
                                    }
                                }
                                if (bHideWizard) {
                                    if (mAudioManager != null) {
                                        mAudioManager.playSuccessSound();
                                    }
                                    hideWizard();
                                }
                            }
                        }
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Rewrites the extras bundle that the keyboard reads for field. Nothing changes unless the
     * field is marked modified and has an EditText.
     */
    public void redefineFieldExtras(WizardField field) {
        if (field.mModified && field.mInputField != null) {

            // Type 10 uses the read-only layout below; its stored value is copied into the
            // EditText here.
            if (field.mType == 10) {
                field.mInputField.setText(field.mValue);
            }

            EditText editText = field.mInputField;
            Bundle extras = editText.getInputExtras(true);
            if (extras != null) {
                String labelIcon = "";
                switch (field.mFieldIcon) {
                    case 1:
                        labelIcon = "wifi";
                        break;
                    case 2:
                        labelIcon = "wifiLocked";
                        break;
                    case 7:
                        labelIcon = "card";
                        break;
                    case 3:
                        labelIcon = "email";
                        break;
                }

                // A field whose icon code matches none of the cases above falls back to an icon
                // chosen by type, or to an empty string.
                if (labelIcon.isEmpty()) {
                    if (field.mType == 2) {
                        labelIcon = "email";
                    } else if (field.mType == 7) {
                        labelIcon = "card";
                    }
                }

                extras.putString("labelIcon", labelIcon);
                extras.putInt("minimumCharCount", field.mMinimumCharacters);
                extras.putInt("maximumCharCount", field.mMaximumCharacters);
                extras.putString("label", field.mLabel);
                extras.putByteArray("imageBytes", field.mImageBytes);
                extras.putString("description", field.mDescription);
                extras.putString("hint", field.mHint);
                extras.putBoolean("hideFieldNumber", field.mHideFieldNumber);
                extras.putString("imagePackageName", field.mImagePackageName);
                extras.putInt("imageId", field.mImageId);

                // keyboardType is written only for the listed types, so for any other type an
                // earlier value in the bundle stays.
                switch (field.mType) {
                    case 6:
                        extras.putString("keyboardType", LayoutType.NUMERIC.toString());
                        break;
                    case 7:
                        extras.putString("keyboardType", LayoutType.SECRET_NUMBER.toString());
                        break;
                    case 8:
                        extras.putString("keyboardType", LayoutType.IP.toString());
                        break;
                    case 11:
                        extras.putString("keyboardType", LayoutType.INFORMATION.toString());
                        break;
                    case 12:
                        extras.putString("datePattern", field.mDatePattern);
                        extras.putBooleanArray("enablePicker", field.mEnablePickers);
                        extras.putStringArray("pickerTitle", field.mPickerTitles);
                        extras.putBoolean("is24HourView", field.mIs24HourView);
                        // Dates are sent as their getTime() values. A null list writes null for
                        // initialDates, while dateRanges is left out when it is null or empty.
                        long[] initialDates = null;
                        if (field.mInitialDates != null) {
                            initialDates = new long[field.mInitialDates.length];
                            for (int i = 0; i < field.mInitialDates.length; i++) {
                                initialDates[i] = field.mInitialDates[i].getTime();
                            }
                        }
                        extras.putLongArray("initialDates", initialDates);
                        if (field.mDateRanges != null && field.mDateRanges.length > 0) {
                            long[] dateRanges = new long[field.mDateRanges.length];
                            for (int i = 0; i < field.mDateRanges.length; i++) {
                                dateRanges[i] = field.mDateRanges[i].getTime();
                            }
                            extras.putLongArray("dateRanges", dateRanges);
                        }
                        extras.putString("keyboardType", LayoutType.DATE_TIME_PICKER.toString());
                        // falls through: date/time fields also pass their options
                    case 9:
                        if (field.mOptions != null) {
                            extras.putStringArray("options", field.mOptions);
                        }
                        break;
                    case 10:
                        extras.putString("keyboardType", LayoutType.READ_ONLY.toString());
                        break;
                }

                // The first-back label goes on the head field and on any field with no back field;
                // on every other field the key is removed.
                if (field.mBackField != null && field != mHeadField) {
                    extras.remove("backLabel");
                } else {
                    extras.putString("backLabel", mFirstBackButtonLabel);
                }

                // nextLabel marks the end of a path. A type 9 field with options gets it only when
                // no option leads to a field and there is no next link; every other field gets it
                // whenever its next link is null.
                boolean hasOptions = false;
                if (field.mType == 9 && field.mOptions != null) {
                    int count = field.getOptionsCount();
                    for (int i = 0; i < count; i++) {
                        WizardField field2 = field.getOptionNextField(i);
                        if (field2 != null) {
                            hasOptions = true;
                            break;
                        }
                    }

                    if (!hasOptions && field.mNextField == null) {
                        extras.putString("nextLabel", mDefaultActionLabel);
                    } else {
                        extras.remove("nextLabel");
                    }
                } else {
                    if (field.mNextField != null) {
                        extras.remove("nextLabel");
                    } else {
                        extras.putString("nextLabel", mDefaultActionLabel);
                    }
                }

                if (field.mAdvanceField != null) {
                    extras.putBoolean("advanceVisible", true);
                } else {
                    extras.putBoolean("advanceVisible", false);
                }
            }
        }
    }

    /**
     * Switches the keyboard to field: refreshes its extras and input type, focuses it, puts the
     * cursor after the current value and restarts input so the keyboard rereads the extras. A null
     * field, or one without an EditText, is ignored.
     */
    public final void restartEditor(WizardField field) {
        EditText inputField = field != null ? field.mInputField : null;
        if (inputField != null) {
            redefineFieldExtras(field);
            inputField.setInputType(field.getInputType());
            inputField.requestFocus();
            inputField.setSelection(field.getCurrentValue().length());
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.restartInput(inputField);
            mCurrentField = field;
            sendBroadcastIfPasswordField();
        }
    }

    /**
     * For types 1 and 5, sends a broadcast to a single package that only receivers holding the
     * named permission get, each time such a field becomes current.
     */
    public final void sendBroadcastIfPasswordField() {
        if (mCurrentField.mType == 1 || mCurrentField.mType == 5) {
            Intent intent = new Intent("com.amazon.tv.ime.PASSWORD_FIELD_FOCUSED");
            intent.setPackage("com.amazon.ods.kindleconnect");
            mContext.sendBroadcast(intent, "com.amazon.tv.ime.permission.PASSWORD_FIELD_FOCUSED");
        }
    }

    /**
     * Also marks the end of the head's first path once a head exists. Fields whose extras are
     * rebuilt later pick up the label through redefineFieldExtras.
     */
    public void setDefaultActionLabel(String actionLabel) {
        mDefaultActionLabel = actionLabel;
        if (mHeadField != null) {
            defineFieldActionLabel(mHeadField);
        }
    }

    public void setError(String value, WizardField field) {
        EditText edit = field.mInputField;
        if (edit != null) {
            // A null value passes false, so no bundle is created just to clear the error; a
            // non-null value creates one when needed.
            Bundle extras = edit.getInputExtras(value != null);
            if (extras != null) {
                extras.putString("errorMessage", value);
            }
        }
    }

    /**
     * Rebuilds the whole form from field. It detaches the old fields from their EditTexts, empties
     * the container and the map, creates EditTexts for every reachable field and numbers them from
     * 1. The clear between the two walks is needed because defineField leaves every reached field
     * marked, and generateFieldNumbers would then skip them.
     */
    public void setFirstField(WizardField field) {
        for (WizardField fieldInfo : mFieldsMap.values()) {
            fieldInfo.mVisited = false;
            fieldInfo.setInputField(null);
        }
        mContainer.removeAllViews();
        mFieldsMap.clear();
        mHeadField = field;
        mCurrentField = field;
        defineField(mHeadField);
        clearVisitedFields();
        generateFieldNumbers(mHeadField, 1);
        clearVisitedFields();
    }

    public void setWizardListener(WizardListener wizardListener) {
        mWizardListener = wizardListener;
    }

    /**
     * Numbers the fields again from field on, starting at step, after the chain has changed.
     */
    public void refreshFieldNumbers(WizardField field, int step) {
        // A field still marked visited would be treated as already numbered and would not be
        // renumbered.
        clearVisitedFields();
        generateFieldNumbers(field, step);
        clearVisitedFields();
    }

    public void showWizard() {
        showWizard(mHeadField, true);
    }

    public void showWizard(WizardField field) {
        showWizard(field, true);
    }

    /**
     * Shows the wizard from its first field, with the error on that field.
     */
    public void showWizardWithError(String value) {
        showWizardWithError(value, mHeadField);
    }

    public void showWizardWithError(String value, WizardField field) {
        // A null or empty message leaves any existing error in place, and the error is not cleared
        // on show.
        if (value != null && !value.isEmpty()) {
            setError(value, field);
        }

        showWizard(field, false);
    }

    /**
     * Copies each field's stored value into its EditText, shows the container, focuses field with
     * the cursor at the end and opens the keyboard. With clearError, the field's errorMessage is
     * set to null first. field needs an EditText, which setFirstField gives to every field
     * reachable from the head.
     */
    public void showWizard(WizardField field, boolean clearError) {
        if (clearError) {
            setError(null, field);
        }

        for (Map.Entry<TextView, WizardField> entry : mFieldsMap.entrySet()) {
            entry.getKey().setText(entry.getValue().mValue);
        }

        mContainer.setVisibility(View.VISIBLE);

        field.mInputField.requestFocus();
        field.mInputField.setSelection(field.mInputField.getText().length());
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field.mInputField, 0);
        mCurrentField = field;
        sendBroadcastIfPasswordField();
        // A new audio manager is created on every show, releasing any previous one, and dropped on
        // hide.
        if (mAudioManager != null) {
            mAudioManager.mHandler.removeCallbacksAndMessages(null);
            mAudioManager.mHandler.sendEmptyMessage(-1);
        }
        mAudioManager = new LauncherAudioManager(mContext);
    }

    /**
     * count is the field's distance from the end of the path plus 1. The recursion follows back
     * links until it reaches the head or an already visited field, and the returned depth becomes
     * fieldCount for every field on the path. Each field's fieldNumber is then newCount - count +
     * 1, so depth 3 with count 2 gives number 2.
     */
    public final int defineLookBackFieldNumbers(WizardField field, int count) {

        field.mVisited = true;
        int newCount = count;

        if (field.mBackField != null && field != mHeadField && !field.mBackField.mVisited) {
            newCount = defineLookBackFieldNumbers(field.mBackField, count + 1);
        }

        Bundle extras = field.mInputField.getInputExtras(true);
        if (extras != null) {
            extras.putInt("fieldCount", newCount);
            extras.putInt("fieldNumber", newCount - count + 1);
        }

        return newCount;
    }
}
