/*
 * Describes each country the account-creation flow supports: a pfm string, the locale whose
 * country gives the country code, a string resource for the display label, and the address and
 * payment form rules for that country. Germany and UnitedStates take the short constructor's
 * defaults, while Austria and UnitedKingdom spell out their own rules. labelComparator sorts the
 * labels from getLabel with a collator of the default locale.
 */
package com.amazon.tv.oobe.fragments.account;

import android.content.Context;

import com.amazon.tv.oobe.R;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public enum SupportedCountry
{
    /**
     * Austria shares its pfm with Germany but uses German with country AT, so getCountryCode
     * returns "AT"; its state field is hidden.
     */
    Austria(
        "A1PA6795UKMFR9",
        new Locale(Locale.GERMAN.getLanguage(), "AT"),
        R.string.account_create_country_code_at,
        true,
        StateRequirement.HIDDEN,
        false
    ),
    Germany (
        "A1PA6795UKMFR9",
        Locale.GERMANY,
        R.string.account_create_country_code_de
    ),
    UnitedStates (
        "ATVPDKIKX0DER",
        Locale.US,
        R.string.account_create_country_code_us
    ),
    /**
     * The only constant whose postal code is not numeric, whose state is optional and whose card
     * issuer must be chosen.
     */
    UnitedKingdom (
        "A1F83G8C2ARO7P",
        Locale.UK,
        R.string.account_create_country_code_gb,
        false,
        StateRequirement.OPTIONAL,
        true
    );

    private SupportedCountry(String pfm,
                             Locale defaultLocale,
                             int labelId) {

        // Defaults are a numeric postal code, a required state and a card issuer that may stay
        // blank.
        this(pfm,
             defaultLocale,
             labelId,
             true,
             StateRequirement.REQUIRED,
             false);
    }
    
    private SupportedCountry(String pfm,
                             Locale locale,
                             int labelId,
                             boolean postalCodeIsNumeric,
                             StateRequirement stateRequirement,
                             boolean creditCardIssuerMustBeSelected)
    {
        this.mPfm = pfm;
        this.mLocale = locale;
        this.mLabelResId = labelId;
        this.mPostalCodeNumeric = postalCodeIsNumeric;
        this.mStateRequirement = stateRequirement;
        this.mCreditCardIssuerFieldRequired = creditCardIssuerMustBeSelected;
    }

    /**
     * Builds a new collator on each call, so the default locale and strength are fixed when the
     * comparator is made, not when it compares.
     */
    public static Comparator<String> labelComparator() {
        final Collator collator = Collator.getInstance();
        collator.setStrength(getStrengthBasedOnLocale());

        return new Comparator<String> () {
            @Override
            public int compare(String ctry1, String ctry2) {
                return collator.compare(ctry1, ctry2);
            }
        };
    }

    /**
     * English gets PRIMARY, which ignores case and accents, so "Österreich" and "osterreich"
     * compare equal; other languages get SECONDARY, which still tells accents apart but not case.
     */
    private static int getStrengthBasedOnLocale() {
        // Choose a simple strength for Collator based on language.
        return Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage()) ? 
            Collator.PRIMARY :
            Collator.SECONDARY;
    }

    public String getPfm()
    {
        return mPfm;
    }
    
    public String getLabel(Context context)
    {
        return context.getResources().getString(mLabelResId);
    }
    
    public Locale getLocale()
    {
        return mLocale;
    }

    /**
     * Taken from the locale, so Locale.UK gives "GB" and Locale.US gives "US".
     */
    public String getCountryCode()
    {
        return mLocale.getCountry();
    }

    public boolean isPostalCodeNumeric() {
        return mPostalCodeNumeric;
    }

    public StateRequirement getStateRequirement() {
        return mStateRequirement;
    }

    /**
     * @return True if the Credit Card issuer field must be filled in by the user, or False if it
     *         may remain blank.
     * 
     * @note Currently used only for UnitedKingdom.
     */
    public boolean isCreditCardIssuerFieldRequired() {
        return mCreditCardIssuerFieldRequired;
    }

    private final String mPfm;
    private final Locale mLocale;
    private final int mLabelResId;
    private final boolean mPostalCodeNumeric;
    private final StateRequirement mStateRequirement;
    private final boolean mCreditCardIssuerFieldRequired;

    public enum StateRequirement {
        REQUIRED,
        OPTIONAL,
        HIDDEN
    };
}
