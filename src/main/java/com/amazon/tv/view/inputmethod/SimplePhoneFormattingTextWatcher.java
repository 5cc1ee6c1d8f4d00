package com.amazon.tv.view.inputmethod;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.amazon.tv.util.Provider;
import com.amazon.tv.util.Utils;

import java.util.Locale;

/**
 * An adaptation of {@link android.telephony.PhoneNumberFormattingTextWatcher}.
 * It provides dynamic formatting for telephone number input fields, formatting
 * the digits of the text according to the country of the format locale.
 */
public class SimplePhoneFormattingTextWatcher implements TextWatcher,
        Provider.OnChangedListener<Locale>
{
    /**
     * The locale whose country is used for the telephone formatting rules.
     */
    public Locale mFormatLocale;

    /**
     * Boolean valued flag that disables the text watcher when the {@link #afterTextChanged} callback handler is operating.
     */
    public boolean mSelfChange = false;

    /**
     * Creates a new instance.
     *
     * @param countryCodeProvider
     *        Optional (<code>null</code> allowed) {@link Provider} of the locale for the telephone dialing rules.
     *        The {@link WizardField#mProvider} of a field can be used for this parameter
     */
    public SimplePhoneFormattingTextWatcher(Provider<Locale> countryCodeProvider)
    {
        // The locale is read from the provider only once, here. onChanged leaves mFormatLocale as
        // it is, so later provider changes are not applied.
        if (countryCodeProvider == null) {
            mFormatLocale = Locale.getDefault();
        } else {
            Locale locale = countryCodeProvider.get();
            mFormatLocale = locale == null ? Locale.getDefault() : locale;
        }
    }

    /* ---------------------------------------------------------------------
     * interface TextWatcher
     * --------------------------------------------------------------------- */

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
    {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
        // Do nothing
    }

    /**
     * Reformats the whole text as a telephone number and moves the cursor to its end.
     */
    @Override
    public void afterTextChanged(Editable editable)
    {
        if (mSelfChange) {
            // Ignore callback due to a text change triggered by us
            return;
        }

        // Set before replace() so the nested afterTextChanged triggered by the edit returns early.
        mSelfChange = true;

        // Every non-digit, including a leading '+', is stripped before formatting. The country
        // code of a language-only locale is empty.
        final String formattedNumber = PhoneNumberUtils.formatNumber(Utils.getOnlyDigits(editable.toString()), mFormatLocale.getCountry());
        // When formatNumber gives null or empty, the text is left exactly as typed.
        if (!TextUtils.isEmpty(formattedNumber)) {
            editable.replace(0, editable.length(), formattedNumber, 0, formattedNumber.length());
            Selection.setSelection(editable, editable.length());
        }

        mSelfChange = false;
    }

    /* ---------------------------------------------------------------------
     * interface OnChangedListener
     * --------------------------------------------------------------------- */

    @Override
    public void onChanged(Provider<Locale> provider)
    {
     // Do nothing
    }
}
