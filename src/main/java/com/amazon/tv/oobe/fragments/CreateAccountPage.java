/*
 * Runs a step-by-step form for creating an account on the device, from a country choice through
 * card, address and phone to a confirmation summary. onActivityCreated builds every WizardField
 * and links them into a chain, shows a one-item carousel whose click opens the form, and all later
 * callbacks depend on that setup. The WizardForm calls validateField as each step is checked; the
 * country and phone steps also rewire the chain or fill in the summary. submitForm packs the
 * values into Properties for AccountCreator, which answers through onAccountCreateSuccess
 * (credentials go to the parent page for sign-in) or onAccountCreateFail (the form reopens on the
 * failing field, or a network error page is shown). setUserInteractionEnabled switches between the
 * interactive view and a wait screen while the request runs.
 */
package com.amazon.tv.oobe.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amazon.tv.LauncherLibrarySettings;
import com.amazon.tv.carousel.view.CarouselView1D;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.account.AccountCreator;
import com.amazon.tv.oobe.fragments.account.AccountCreatorListener;
import com.amazon.tv.oobe.fragments.account.SupportedCountry;
import com.amazon.tv.util.BreadCrumbRibbon;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.util.Utils;
import com.amazon.tv.view.ShimmerTextView;
import com.amazon.tv.view.inputmethod.CreditCardFormattingTextWatcher;
import com.amazon.tv.view.inputmethod.WizardField;
import com.amazon.tv.view.inputmethod.WizardForm;
import com.amazon.tv.view.inputmethod.WizardListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Acts as the carousel click listener, the WizardForm's validation and submit listener, and the
 * AccountCreator's result listener, so most of its methods are called back by those objects rather
 * than by the page itself.
 */
public class CreateAccountPage extends Page implements AdapterView.OnItemClickListener, WizardListener, AccountCreatorListener {
    private static final String TAG = CreateAccountPage.class.getSimpleName();
    private ShimmerTextView mWaitMessage;
    private View mWaitLogo;
    private View mRibbonBackground;
    private CarouselView1D mCarousel;
    private BreadCrumbRibbon mBreadCrumbRibbon;
    private OOBEApplication mApplication;
    private View mEasyWebImage;
    private TextView mEasyWebTitle;
    private TextView mEasyWebStep1;
    private TextView mEasyWebStep1Text;
    private TextView mEasyWebStep2;
    private TextView mEasyWebStep2Text1;
    private TextView mEasyWebStep2Text2;
    private WizardForm mWizardForm;
    private AccountOptionAdapter mAdapter;
    private WizardField mPreferedLocale;
    private WizardField mEmailField;
    private WizardField mPasswordField;
    private WizardField mNameField;
    private WizardField mPasswordConfirmField;
    private WizardField mCreditCardNumberField;
    private WizardField mCreditCardIssueNumberField;
    private WizardField mCreditCardExpirationMonthField;
    private WizardField mCreditCardExpirationYearField;
    private WizardField mAddressField;
    private WizardField mCityField;
    private WizardField mStateField;
    private WizardField mZipCodeField;
    private WizardField mPhoneField;
    private WizardField mConfirmationField;
    private AccountCreator mAccountCreator;
    private final AccountPage mParentPage;
    /**
     * Maps each country's localized label to the country, ordered by the label comparator; the
     * keys become the country field's choices and the selected label is looked up here again, and
     * two countries with equal labels would leave only the one put last.
     */
    private final TreeMap<String, SupportedCountry> mSupportedCountries = new TreeMap<String, SupportedCountry>(SupportedCountry.labelComparator());
    /**
     * Set when the package lookup at the end of onActivityCreated fails; the wait logo is then
     * made INVISIBLE, keeping its layout space, instead of VISIBLE.
     */
    private boolean mHideLogo;

    /**
     * The parent page receives the sign-in details after a successful creation and is restarted
     * when the user leaves a network error.
     */
    public CreateAccountPage(Page.NavigationManager navigationManager, AccountPage parentPage) {
        super(navigationManager);
        mParentPage = parentPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_account, container, false);
    }

    /**
     * Every field, the form, the creator and the carousel are created here, so the form and
     * creator callbacks below assume this has already run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mApplication = (OOBEApplication) getActivity().getApplication();

        mWaitMessage = (ShimmerTextView)findView(R.id.account_wait_message);
        // This connecting text is shown only until createAccount replaces it with the account
        // creation message.
        mWaitMessage.setText(getString(R.string.account_connecting_mask, ResourceMgr.getInstance(mApplication).getString(ResourceMgr.Resource.URI_AMAZON_WEBSITE)));

        mWaitLogo = findView(R.id.account_wait_logo);
        mRibbonBackground = findView(R.id.account_background);
        mCarousel = (CarouselView1D)findView(R.id.account_list);
        mBreadCrumbRibbon = (BreadCrumbRibbon)findView(R.id.title_ribbon_layout);
        mEasyWebTitle = (TextView)findView(R.id.web_registration_title);
        mEasyWebStep1 = (TextView)findView(R.id.web_registration_step_1);
        mEasyWebStep1Text = (TextView)findView(R.id.web_registration_step_1_text);
        mEasyWebStep1Text.setText(Html.fromHtml(getString(R.string.account_web_registration_step_1_text_mask, ResourceMgr.getInstance(mApplication).getString(ResourceMgr.Resource.URI_ACCOUNT_WEBSITE))));
        mEasyWebStep2 = (TextView)findView(R.id.web_registration_step_2);
        mEasyWebStep2Text1 = (TextView)findView(R.id.web_registration_step_2_text_line1);
        mEasyWebStep2Text2 = (TextView)findView(R.id.web_registration_step_2_text_line2);
        mEasyWebImage = findView(R.id.web_registration_easy_image);

        mAdapter = new AccountOptionAdapter(getActivity());
        final Context context = getActivity();

        // The form works over the fragment's root view and reports validation, submit and cancel
        // back to this page.
        mWizardForm = new WizardForm((ViewGroup)getView(), context);
        mWizardForm.setWizardListener(this);

        // Must run before the labels below are read, since the country choices come from the
        // filled map.
        initCountries(context);

        // Taking the keys from the TreeMap gives the labels in comparator order, so the country
        // list is shown sorted.
        final String[] labels = mSupportedCountries.keySet().toArray(new String[mSupportedCountries.size()]);
        mPreferedLocale = new WizardField(9, labels);
        mPreferedLocale.setLabel(context.getString(R.string.account_create_choose_country_title));
        mPreferedLocale.setDescription(getString(R.string.account_easy_web_description_mask, ResourceMgr.getInstance(mApplication).getString(ResourceMgr.Resource.URI_ACCOUNT_WEBSITE)));
        // The country step may not be empty and hides its field number; refreshFieldNumbers later
        // numbers the steps after it starting from 1.
        mPreferedLocale.setAllowEmpty(false);
        mPreferedLocale.setHideFieldNumber(true);

        // Each following field gets a type code, label, hint and empty rule; of these, only the
        // issue number and phone fields are set to allow empty, and the confirmation field keeps
        // the WizardField default.
        mEmailField = new WizardField(2);
        mEmailField.setIcon(3);
        mEmailField.setHint(getString(R.string.account_email_hint));
        mEmailField.setAllowEmpty(false);
        mEmailField.setLabel(getString(R.string.account_create_email_title));

        mPasswordField = new WizardField(1);
        mPasswordField.setHint(getString(R.string.password));
        mPasswordField.setAllowEmpty(false);
        mNameField = new WizardField(0);
        mNameField.setLabel(getString(R.string.account_create_name_title));
        mNameField.setHint(getString(R.string.account_create_name_hint));
        mNameField.setAllowEmpty(false);
        // The password label is set after the name field's setup; the order of these setter calls
        // has no effect on the chain.
        mPasswordField.setLabel(getString(R.string.account_create_password_title));

        mPasswordConfirmField = new WizardField(1);
        mPasswordConfirmField.setLabel(getString(R.string.account_create_password_confirm_title));
        mPasswordConfirmField.setHint(getString(R.string.confirm_password));
        mPasswordConfirmField.setAllowEmpty(false);

        mCreditCardNumberField = new WizardField(7);
        mCreditCardNumberField.setLabel(getString(R.string.account_create_credit_card_number_title));
        mCreditCardNumberField.setHint(getString(R.string.credit_card_number));
        mCreditCardNumberField.setAllowEmpty(false);

        mCreditCardIssueNumberField = new WizardField(0);
        mCreditCardIssueNumberField.setLabel(getString(R.string.account_create_credit_card_issue_number_title));
        mCreditCardIssueNumberField.setDescription(getString(R.string.credit_card_issue_number));
        mCreditCardIssueNumberField.setAllowEmpty(true);

        mCreditCardExpirationMonthField = new WizardField(3);
        mCreditCardExpirationMonthField.setLabel(getString(R.string.account_create_credit_card_month_title));
        mCreditCardExpirationMonthField.setHint(getString(R.string.credit_card_month));
        mCreditCardExpirationMonthField.setAllowEmpty(false);
        mCreditCardExpirationYearField = new WizardField(3);
        mCreditCardExpirationYearField.setLabel(getString(R.string.account_create_credit_card_year_title));
        mCreditCardExpirationYearField.setHint(getString(R.string.credit_card_year));
        mCreditCardExpirationYearField.setAllowEmpty(false);

        mAddressField = new WizardField(0);
        mAddressField.setLabel(getString(R.string.account_create_address_title));
        mAddressField.setHint(getString(R.string.address_hint));
        mAddressField.setAllowEmpty(false);
        mCityField = new WizardField(0);
        mCityField.setLabel(getString(R.string.account_create_city_title));
        mCityField.setHint(getString(R.string.city_hint));
        mCityField.setAllowEmpty(false);
        mStateField = new WizardField(0);
        mStateField.setLabel(getString(R.string.account_create_state_title));
        mStateField.setHint(getString(R.string.state_hint));
        mStateField.setAllowEmpty(false);
        mZipCodeField = new WizardField(3);
        mZipCodeField.setLabel(getString(R.string.account_create_zip_title));
        mZipCodeField.setHint(getString(R.string.zip_hint));
        mZipCodeField.setAllowEmpty(false);
        mPhoneField = new WizardField(6);
        mPhoneField.setLabel(getString(R.string.account_create_phone_title));
        mPhoneField.setHint(getString(R.string.phone_hint));
        mPhoneField.setAllowEmpty(true); // allow empty because we have a dummy

        mConfirmationField = new WizardField(10);
        mConfirmationField.setLabel(getString(R.string.account_create_confirmation_title));

        // Default order of the steps; validating the country step later rewires the city and
        // expiration year links to suit the chosen country.
        mPreferedLocale.setNextField(mNameField);
        mNameField.setNextField(mEmailField);
        mEmailField.setNextField(mPasswordField);
        mPasswordField.setNextField(mPasswordConfirmField);
        mPasswordConfirmField.setNextField(mCreditCardNumberField);
        mCreditCardNumberField.setNextField(mCreditCardExpirationMonthField);
        mCreditCardExpirationMonthField.setNextField(mCreditCardExpirationYearField);
        // With internationalization the issue number step sits between the year and the address;
        // without it that step is never reached.
        if(LauncherLibrarySettings.getInstance().supportsInternationalization()) {
            mCreditCardExpirationYearField.setNextField(mCreditCardIssueNumberField);
            mCreditCardIssueNumberField.setNextField(mAddressField);
        } else {
            mCreditCardExpirationYearField.setNextField(mAddressField);
        }
        mAddressField.setNextField(mCityField);
        mCityField.setNextField(mStateField);
        mStateField.setNextField(mZipCodeField);
        mZipCodeField.setNextField(mPhoneField);
        mPhoneField.setNextField(mConfirmationField);

        // Without internationalization the country step is skipped entirely and
        // getSelectedCountryLabel falls back to the United States label.
        if(!LauncherLibrarySettings.getInstance().supportsInternationalization()) {
            mWizardForm.setFirstField(mNameField);
        } else {
            mWizardForm.setFirstField(mPreferedLocale);
        }

        mWizardForm.setDefaultActionLabel(getString(R.string.account_create_finish).toUpperCase());

        // The creator reports back through the AccountCreatorListener methods of this page and is
        // given a localized server error message as its default.
        mAccountCreator = new AccountCreator();
        mAccountCreator.setCreatorListener(this);
        mAccountCreator.setDefaultServerErrorMessage(getString(R.string.account_create_unknown_server_error));

        // The carousel holds a single option, which is why onItemClick ignores the clicked
        // position.
        mAdapter.add(new AccountOptionAdapter.AccountOption(getString(R.string.account_create_on_device), getString(R.string.account_create_hint), 1));

        ((AdapterView)mCarousel).setAdapter(mAdapter);
        mCarousel.setEnabled(true);
        mCarousel.onShow();
        mCarousel.onEnter();
        mCarousel.setOnItemClickListener(this);

        // Starts in the interactive state, so the wait logo and message are hidden and the
        // carousel takes focus.
        setUserInteractionEnabled(true);

        mBreadCrumbRibbon.setCategoryName(getString(R.string.account_title));
        mBreadCrumbRibbon.setItemNumberVisiblity(View.GONE);
        mBreadCrumbRibbon.display(false);

        try
        {
            // Only the lookup's success matters; the returned info is discarded and a
            // NameNotFoundException is the sole trigger for hiding the logo.
            getActivity().getPackageManager().getApplicationInfo("com.amazon.venezia", 0 );
        }
        catch( final PackageManager.NameNotFoundException e )
        {
            mHideLogo = true;
        }
    }

    /**
     * Labels come from the context, so they are in the device language; a later country whose
     * label compares equal replaces an earlier one in the map.
     */
    private void initCountries(Context context) {
        SupportedCountry[] values = SupportedCountry.values();
        for(SupportedCountry country: values) {
            String label = country.getLabel(context);
            mSupportedCountries.put(label, country);
        }
    }

    @Override
    public boolean skipWhenRewinding() {
        return true;
    }

    /**
     * With false the carousel, web registration help and ribbon are removed and the wait screen is
     * shown; with true the wait screen goes away and focus returns to the carousel so the remote
     * can act on it.
     */
    private void setUserInteractionEnabled(boolean enabled) {
        int visibility = enabled ? View.VISIBLE : View.GONE;

        mCarousel.setVisibility(visibility);
        mEasyWebTitle.setVisibility(visibility);
        mEasyWebStep1.setVisibility(visibility);
        mEasyWebStep1Text.setVisibility(visibility);
        mEasyWebStep2.setVisibility(visibility);
        mEasyWebStep2Text1.setVisibility(visibility);
        mEasyWebStep2Text2.setVisibility(visibility);
        mEasyWebImage.setVisibility(visibility);
        mBreadCrumbRibbon.setVisibility(visibility);

        if(enabled) {
            mWaitLogo.setVisibility(View.GONE);
            mWaitMessage.setVisibility(View.GONE);
            mRibbonBackground.setVisibility(View.VISIBLE);
            mCarousel.requestFocus();
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so the wait message stays in the
            // same place whether or not the logo is drawn.
            mWaitLogo.setVisibility(mHideLogo ? View.INVISIBLE : View.VISIBLE);
            mWaitMessage.setVisibility(View.VISIBLE);
            mRibbonBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until onActivityCreated has created the creator; the request's outcome arrives
     * later through onAccountCreateSuccess or onAccountCreateFail.
     */
    private void createAccount() {
        if(mAccountCreator != null) {
            mWaitMessage.setText(R.string.account_create_msg);
            // The wait screen goes up before the request starts, so the carousel cannot be used
            // while it runs.
            setUserInteractionEnabled(false);

            // These property names are also matched by getMatchField when a failure names a field,
            // so renaming a key here requires the same change there.
            Properties props = new Properties();
            props.setProperty("customerName", mNameField.getValue());
            props.setProperty("email", mEmailField.getValue());
            props.setProperty("password", mPasswordField.getValue());
            props.setProperty("passwordCheck", mPasswordConfirmField.getValue());
            props.setProperty("addCreditCardNumber", mCreditCardNumberField.getValue());
            // The card type value computed from the number is mapped to a type code; values 0 to 5
            // each get their own code and any other value falls to the default one.
            switch(CreditCardFormattingTextWatcher.getFullType(mCreditCardNumberField.getValue())) {
                case 0:
                    props.setProperty("ct", "V0");
                    break;
                case 1:
                    props.setProperty("ct", "M0");
                    break;
                case 2:
                    props.setProperty("ct", "A0");
                    break;
                case 3:
                    props.setProperty("ct", "I0");
                    break;
                case 4:
                    props.setProperty("ct", "D0");
                    break;
                case 5:
                    props.setProperty("ct", "J0");
                    break;
                default:
                    props.setProperty("ct", "G21");
                    break;
            }
            props.setProperty("cxm", mCreditCardExpirationMonthField.getValue());
            props.setProperty("cxy", mCreditCardExpirationYearField.getValue());
            // The name field fills both the cardholder and the address full name, so one entry
            // serves both.
            props.setProperty("ch", mNameField.getValue());
            props.setProperty("enterAddressFullName", mNameField.getValue());
            props.setProperty("enterAddressAddressLine1", mAddressField.getValue());
            props.setProperty("enterAddressCity", mCityField.getValue());
            props.setProperty("enterAddressStateOrRegion", mStateField.getValue());
            props.setProperty("enterAddressPostalCode", mZipCodeField.getValue());
            // An empty phone entry is sent as the seven-digit placeholder "0000000" rather than as
            // an empty string.
            props.setProperty("enterAddressPhoneNumber", mPhoneField.getValue().isEmpty() ? "0000000" : mPhoneField.getValue());

            // The country code is sent both inside the properties and as the separate first
            // argument to the creator.
            String countryCode = getSelectedCountry().getCountryCode();
            props.setProperty("enterAddressCountryCode", countryCode);

            mAccountCreator.createAccount(countryCode, props);
        }
    }

    /**
     * Looks up the map by the label from getSelectedCountryLabel; the TreeMap matches keys through
     * its comparator.
     */
    private SupportedCountry getSelectedCountry() {
        return mSupportedCountries.get(getSelectedCountryLabel());
    }

    /**
     * Uses the country step's current choice when internationalization is supported, otherwise the
     * United States label, which initCountries also put into the map.
     */
    private String getSelectedCountryLabel() {
        return LauncherLibrarySettings.getInstance().supportsInternationalization() ? mPreferedLocale.getCurrentValue() : SupportedCountry.UnitedStates.getLabel(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // Plays the click sound only when a view was passed; the form opens in either case.
        if(v != null) {
            v.playSoundEffect(SoundEffectConstants.CLICK);
        }
        mWizardForm.showWizard();
    }

    /**
     * Returns false for every field while the activity is missing or finishing; fields without a
     * branch below, such as name, address or city, always pass.
     */
    @Override
    public boolean validateField(WizardField field) {
        boolean validated = true;
        Activity activity = getActivity();
        if(activity == null || activity.isFinishing()) {
            validated = false;
        } else if(field == mPreferedLocale) {
            SupportedCountry currentSelectedCountry = getSelectedCountry();
            // The website resource is resolved with the country's override, and the resulting
            // description is set on every data step so each step points to that country's site.
            String desc = getString(R.string.account_easy_web_description_mask, ResourceMgr.getInstance(mApplication).getStringWithOverrides(null, ResourceMgr.Resource.URI_ACCOUNT_WEBSITE.getBaseResourceName(), currentSelectedCountry.getPfm()));
            mPreferedLocale.setDescription(desc);
            mNameField.setDescription(desc);
            mEmailField.setDescription(desc);
            mPasswordField.setDescription(desc);
            mPasswordConfirmField.setDescription(desc);
            mCreditCardNumberField.setDescription(desc);
            mCreditCardExpirationMonthField.setDescription(desc);
            mCreditCardExpirationYearField.setDescription(desc);
            mAddressField.setDescription(desc);
            mCityField.setDescription(desc);
            mStateField.setDescription(desc);
            mZipCodeField.setDescription(desc);
            mPhoneField.setDescription(desc);
            mPhoneField.setLocale(currentSelectedCountry.getLocale());
            // The zip step takes one type code for numeric postal codes and another otherwise; the
            // codes are passed through unchanged.
            mZipCodeField.setType(currentSelectedCountry.isPostalCodeNumeric() ? 3 : 0);
            // REQUIRED and OPTIONAL keep the state step after city, with empty allowed only for
            // OPTIONAL; HIDDEN links city straight to zip and leaves the state step's empty rule
            // unchanged.
            switch(currentSelectedCountry.getStateRequirement()) {
                case REQUIRED:
                case OPTIONAL:
                    mStateField.setAllowEmpty(currentSelectedCountry.getStateRequirement() == SupportedCountry.StateRequirement.OPTIONAL);
                    mCityField.setNextField(mStateField);
                    break;
                case HIDDEN:
                    mCityField.setNextField(mZipCodeField);
                    break;
            }
            // Both the stored value and the visible input are cleared, so a state typed for one
            // country is not carried over to another.
            mStateField.setValue("");
            mStateField.getInputField().setText("");

            // The year step links to the issue number only for countries that require it;
            // otherwise it goes straight to the address.
            if(currentSelectedCountry.isCreditCardIssuerFieldRequired()) {
                mCreditCardExpirationYearField.setNextField(mCreditCardIssueNumberField);
                mCreditCardIssueNumberField.setNextField(mAddressField);
            } else {
                mCreditCardExpirationYearField.setNextField(mAddressField);
            }

            // Renumbers the steps after the country step from 1, since the links above may have
            // added or removed steps.
            mWizardForm.refreshFieldNumbers(mPreferedLocale, 1);
        } else if (field == mEmailField) {
            // Uses the platform's email address pattern against the whole current entry.
            validated = Patterns.EMAIL_ADDRESS.matcher(field.getCurrentValue()).matches();
        } else if (field == mPasswordConfirmField) {
            // Exact, case-sensitive comparison of the two current entries.
            validated = mPasswordField.getCurrentValue().equals(field.getCurrentValue());
        } else if (field == mCreditCardNumberField) {
            validated = CreditCardFormattingTextWatcher.isValid(field.getCurrentValue());
        } else if (field == mCreditCardExpirationMonthField) {
            // The month must parse as an integer from 1 to 12; "07" passes as 7, "13" fails, and
            // an empty or non-numeric entry throws NumberFormatException and fails.
            validated = false;
            Integer monthNo = null;
            try {
                monthNo = Integer.parseInt(field.getCurrentValue());
                if (monthNo >= 1 && monthNo <= 12) {
                    validated = true;
                } else {
                    validated = false;
                }
            } catch (NumberFormatException e) {
                validated = false;
            }
        } else if(field == mCreditCardExpirationYearField) {
            // Only the length is checked here, so "2030" passes and "30" fails.
            if(field.getCurrentValue().length() == 4) {
                validated = true;
            } else {
                validated = false;
            }
        } else if(field == mPhoneField) {
            List<String> infoLines = new ArrayList<String>();

            // The country line uses the same label as the lookup, so without internationalization
            // it shows the United States label.
            infoLines.add(getString(R.string.account_confirmation_country_label, getSelectedCountryLabel()));
            infoLines.add(getString(R.string.account_confirmation_name_label, mNameField.getCurrentValue()));
            infoLines.add(getString(R.string.account_confirmation_email_label, mEmailField.getCurrentValue()));
            infoLines.add(getString(R.string.account_confirmation_credit_card_number_label, mCreditCardNumberField.getCurrentValue()));
            // The month and year entries are parsed again as integers to format the expiration
            // date.
            infoLines.add(getString(R.string.account_confirmation_credit_card_expiration_label, Utils.monthYearString(Integer.parseInt(mCreditCardExpirationMonthField.getCurrentValue()), Integer.parseInt(mCreditCardExpirationYearField.getCurrentValue()))));
            infoLines.add(getString(R.string.account_confirmation_address_label, mAddressField.getCurrentValue(), mCityField.getCurrentValue(), mStateField.getCurrentValue(), mZipCodeField.getCurrentValue()));
            infoLines.add(getString(R.string.account_confirmation_phone_number_label, mPhoneField.getCurrentValue()));

            mConfirmationField.setValue(TextUtils.join("\n", infoLines));
        }
        return validated;
    }

    @Override
    public String getValidateErrorMessage(WizardField field) {
        String error = "";
        if (field == mEmailField) {
            error = getString(R.string.account_create_email_malformed);
        } else if (field == mPasswordConfirmField) {
            error = getString(R.string.account_create_password_confirm_not_equals);
        } else if(field == mCreditCardNumberField) {
            error = getString(R.string.account_create_invalid_credit_card);
        } else if (field == mCreditCardExpirationMonthField) {
            error = getString(R.string.account_create_invalid_credit_card_month);
        } else if (field == mCreditCardExpirationYearField) {
            error = getString(R.string.account_create_invalid_credit_card_year);
        }
        return error;
    }

    @Override
    public boolean submitForm() {
        createAccount();
        return true;
    }

    @Override
    public WizardField getSubmitErrorField() {
        return null;
    }

    @Override
    public String getSubmitErrorMessage() {
        return "";
    }

    @Override
    public void cancelForm() {
        mCarousel.requestFocus();
    }

    @Override
    public void onAccountCreateSuccess() {
        Bundle details = new Bundle();
        details.putString(AccountManager.KEY_ACCOUNT_NAME, mEmailField.getValue());
        details.putString(AccountManager.KEY_PASSWORD, mPasswordField.getValue());

        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            // Pops this page right away, before the parent starts signing in, so the parent is
            // back on top of the stack.
            fragmentManager.popBackStackImmediate();
        }

        mParentPage.mSignInDetails = details;
        mParentPage.signInWithRetries();
    }

    @Override
    public void onAccountCreateFail() {
        if(!isFinishing()) {
            if(isAnyNetworkConnected()) {
                setUserInteractionEnabled(true);

                // For example, an error naming "cxy" maps to no field in getMatchField, so the
                // message is shown on the confirmation step.
                WizardField field = getMatchField(mAccountCreator.getErrorField());
                if(field != null) {
                    mWizardForm.showWizardWithError(mAccountCreator.getErrorMessage(), field);
                } else {
                    mWizardForm.showWizardWithError(mAccountCreator.getErrorMessage(), mConfirmationField);
                }
            } else {
                mNavigationManager.showNetworkError(this);
            }
        }
    }

    @Override
    public void onAccountCreateProgressUpdate(float progress) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if(isFinishing()) {
            Log.e(TAG, "Got key down while finishing.", new RuntimeException());
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
            mNavigationManager.getAudioManager().playBackNavigationSound();
            getFragmentManager().popBackStack();
            consumed = true;
        }
        return consumed;
    }

    /**
     * Maps a property name used in createAccount back to its field; names with no entry here, such
     * as "ct", "cxy", "ch" or the country code, give null.
     */
    private WizardField getMatchField(String fieldName) {
        WizardField wizardField = null;
        if(fieldName.equals("email")) {
            wizardField = mEmailField;
        } else if (fieldName.equals("password")) {
            wizardField = mPasswordField;
        } else if (fieldName.equals("passwordCheck")) {
            wizardField = mPasswordConfirmField;
        } else if(fieldName.equals("customerName")) {
            wizardField = mNameField;
        } else if(fieldName.equals("addCreditCardNumber")) {
            wizardField = mCreditCardNumberField;
        } else if(fieldName.equals("cxm")) {
            wizardField = mCreditCardExpirationMonthField;
        } else if(fieldName.equals("enterAddressAddressLine1")) {
            wizardField = mAddressField;
        } else if(fieldName.equals("enterAddressCity")) {
            wizardField = mCityField;
        } else if(fieldName.equals("enterAddressStateOrRegion")) {
            wizardField = mStateField;
        } else if(fieldName.equals("enterAddressPostalCode")) {
            wizardField = mZipCodeField;
        } else if(fieldName.equals("enterAddressPhoneNumber")) {
            wizardField = mPhoneField;
        }

        return wizardField;
    }

    @Override
    public void onNetworkErrorRetry() {
        submitForm();
    }

    @Override
    public void onNetworkErrorBackToConfig() {

        if(mParentPage != null) {
            mParentPage.setWaitMessage(mWaitMessage.getText());
            FragmentManager fm = getFragmentManager();
            if(fm != null) {
                fm.popBackStackImmediate();
            }

            mNavigationManager.restartWithNext(mParentPage);
        } else {
            mNavigationManager.restartWithNext(this);
        }
    }
}
