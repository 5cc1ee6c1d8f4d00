/*
 * Account page of the registration flow. It shows a carousel that leads either to a sign-in wizard
 * (email, then password) or to the account creation page. submitForm builds a details bundle, and
 * signIn deregisters any existing primary account before mRegisterRunnable asks MAPAccountManager
 * to register with those credentials, passing this page as the callback. Failures come back
 * through showSignInFailureMessage. An AUTHENTICATION_CHALLENGED error switches the form to the
 * MFA info and code fields and sets mAuthExceptionInProgress, so the next submit appends the code
 * to the password.
 */
package com.amazon.tv.oobe.fragments;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.RegistrationType;
import com.amazon.tv.carousel.view.CarouselView1D;
import com.amazon.tv.oobe.DeRegisterHelper;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.AccountOptionAdapter.AccountOption;
import com.amazon.tv.util.BreadCrumbRibbon;
import com.amazon.tv.view.ShimmerTextView;
import com.amazon.tv.view.inputmethod.WizardField;
import com.amazon.tv.view.inputmethod.WizardForm;
import com.amazon.tv.view.inputmethod.WizardListener;
import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.DeviceContextBuilder;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;

/**
 * Account Registration/Creation page
 */
@SuppressLint("ValidFragment")
public class AccountPage extends AccountPageBase implements
        AdapterView.OnItemClickListener, WizardListener {

    protected static final String TAG = AccountPage.class.getSimpleName();

    /**
     * What a code-based sign-in page asks this page to do when it hands over, passed in the page
     * data under "OOBE.AccountPage.LaunchAction".
     */
    public enum LAUNCH_ACTIONS {
        /** The device is registered already; the page goes on with the post-registration steps. */
        REGISTRATION_SUCCESS,
        /** Open the sign-in form straight away. */
        SHOW_SIGN_IN
    }

    private WizardForm mWizardForm;
    private WizardField mMFAInfoField;
    private WizardField mMFACode;
    private WizardField mEmailField;
    private WizardField mPasswordField;

    private CarouselView1D mCarousel;
    private AccountOptionAdapter mAdapter;

    /**
     * Client event context sent along with the registration request; null for none.
     */
    protected Bundle mClientEventContext;

    public AccountPage(NavigationManager manager) {
        super(manager);
    }

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public AccountPage(final INavigationController navigationController,
            final ExperimentationController experimentationController,
            final IPageHelpers pageHelpers,
            final boolean isRseDevice,
            final OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            final DeviceExperienceHelper deviceExperienceHelper,
            final SecureSettingsWrapper secureSettingsWrapper,
            final NetworkHelper networkHelper,
            final DeviceContextBuilder deviceContextBuilder,
            final NetworkErrorHandler networkErrorHandler,
            final OCSCache ocsCache) {
        super(navigationController, pageHelpers);
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mPasswordIsCorrect = false;
        // The carousel is looked up before the base call, because setUserInteractionEnabled
        // dereferences mCarousel.
        mCarousel = (CarouselView1D) findView(R.id.account_list);
        super.onActivityCreated(savedInstanceState);

        mAdapter = new AccountOptionAdapter(getActivity());

        mWizardForm = new WizardForm((ViewGroup) getView(), getActivity());
        mWizardForm.setWizardListener(this);

        mMFAInfoField = new WizardField(10);
        mMFAInfoField.setLabel(getString(R.string.account_mfa_info_title));
        mMFAInfoField.setValue(getString(R.string.account_mfa_info_text));

        // mMFACode is reached only from mMFAInfoField, through setNextField below, and is shown
        // only after an authentication challenge.
        mMFACode = new WizardField(3);
        mMFACode.setLabel(getString(R.string.account_sign_in_mfa_password_title));
        mMFACode.setAllowEmpty(false);

        /* Add Email field */
        mEmailField = new WizardField(2);
        mEmailField.setIcon(3);
        mEmailField.setHint(getString(R.string.account_email_hint));
        mEmailField.setLabel(getString(R.string.account_sign_in_email_title));
        mEmailField.setAllowEmpty(false);
        // Restores details from an earlier submitForm that cleanUp has not cleared, so the fields
        // come back filled in.
        if (mSignInDetails != null)
            mEmailField.setValue(mSignInDetails.getString(AccountManager.KEY_ACCOUNT_NAME));

        /* Add Password field */
        mPasswordField = new WizardField(1);
        mPasswordField.setHint(getString(R.string.password));
        mPasswordField.setLabel(getString(R.string.account_sign_in_password_title));
        mPasswordField.setAllowEmpty(false);
        if (mSignInDetails != null)
            mPasswordField.setValue(mSignInDetails.getString(AccountManager.KEY_PASSWORD));

        mEmailField.setNextField(mPasswordField);

        mMFAInfoField.setNextField(mMFACode);

        // The form starts at email by default. showSignInFailureMessage may later switch the first
        // field to mMFAInfoField.
        mWizardForm.setFirstField(mEmailField);
        mWizardForm.setDefaultActionLabel(getString(R.string.account_sign_in_finish).toUpperCase());

        /* Add options */
        mAdapter.add(new AccountOption(
                getString(R.string.account_sign_in),
                getString(R.string.account_sign_in_hint),
                AccountOption.TYPE_SIGN_IN));

        mAdapter.add(new AccountOption(
                getString(R.string.account_create),
                getString(R.string.account_create_hint),
                AccountOption.TYPE_CREATE));

        mCarousel.setAdapter(mAdapter);
        mCarousel.setEnabled(true);
        mCarousel.onShow();
        mCarousel.onEnter();
        mCarousel.setOnItemClickListener(this);

        // With no primary account and details still held, the sign-in is retried at once instead
        // of waiting for the user.
        if (!hasPrimaryAccount() && null != mSignInDetails)
            signIn();

        BreadCrumbRibbon breadCrumbRibbon = getBreadCrumbRibbon();
        breadCrumbRibbon.setCategoryName(getString(R.string.account_title));

        // A code-based sign-in page hands over with a launch action in the page data.
        final Bundle args = getArguments();
        // Missing arguments, or arguments without this key, give null, which matches neither
        // action, so nothing extra happens.
        final Object launchAction = args != null ? args.getSerializable("OOBE.AccountPage.LaunchAction") : null;
        if (launchAction == LAUNCH_ACTIONS.REGISTRATION_SUCCESS) {
            onCblRegistrationSuccess();
        } else if (launchAction == LAUNCH_ACTIONS.SHOW_SIGN_IN && !hasPrimaryAccount()) {
            showSignInPage();
        }

    }

    /**
     * Set when the server challenged for a second factor. The next registration then appends the
     * MFA code to the password and clears the flag.
     */
    private boolean mAuthExceptionInProgress = false;

    /*
     * Indicates if the password is correct.
     */
    private boolean mPasswordIsCorrect = false;

    @Override
    protected void setUserInteractionEnabled(boolean enabled) {
        super.setUserInteractionEnabled(enabled);
        // The carousel is removed from layout (GONE) while input is disabled, for example during a
        // sign-in, and gets focus back when input is enabled again.
        final int visibility = enabled ? View.VISIBLE : View.GONE;
        mCarousel.setVisibility(visibility);
        if (enabled) {
            mCarousel.requestFocus();
        }
    }

    private final Runnable mRegisterRunnable = new Runnable() {
        @Override
        public void run() {
            // The base class sign-in runs first, whether or not details are present.
            AccountPage.super.signIn();
            MAPAccountManager mapAccountManager = getAccountManager();
            if (mSignInDetails != null) {
                String keyToBeSent = mSignInDetails.getString(AccountManager.KEY_PASSWORD);

                // The MFA code is sent appended to the password
                if (mAuthExceptionInProgress) {
                    // The flag is cleared here, so the code is appended once per challenge. For
                    // example, password "abc" with code "123456" sends "abc123456", and that value
                    // is written back into the bundle.
                    mAuthExceptionInProgress = false;
                    keyToBeSent += mMFACode.getValue();
                    mSignInDetails.putString(AccountManager.KEY_PASSWORD, keyToBeSent);
                }
                if (mClientEventContext != null) {
                    // Client event context entries are merged into the credentials bundle; keys
                    // they share overwrite the ones already there.
                    mSignInDetails.putAll(mClientEventContext);
                }
                // This page is the callback, so a failure arrives later in
                // showSignInFailureMessage.
                mapAccountManager.registerAccount(RegistrationType.WITH_LOGIN_CREDENTIALS, mSignInDetails, AccountPage.this);
            }
        };
    };

    @Override
    protected void signIn() {
        ShimmerTextView waitMsgView = getWaitMessageTextView();
        waitMsgView.setDelimitedText(getText(R.string.account_signing_in));
        setUserInteractionEnabled(false);
        // An existing primary account is removed first, and the runnable is handed to
        // DeRegisterHelper rather than run here. Without an account the runnable runs at once on
        // this thread.
        if (hasPrimaryAccount()) {
            // Reset the flag
            mIsRegistered = false;
            DeRegisterHelper.deRegisterAccount(getActivity(), mRegisterRunnable);
        } else {
            mRegisterRunnable.run();
        }
    }

    @Override
    protected void showSignInFailureMessage(MAPAccountManager.RegistrationError errorCode) {
        Activity activity = getActivity();
        // Without a live activity, neither getString nor the form can be used, so the error is
        // dropped.
        if (activity == null || activity.isFinishing())
            return;
        String errorMessage;
        WizardField errorField = null;
        switch (errorCode) {
        case AUTHENTICATION_CHALLENGED:
            mAuthExceptionInProgress = true;
            // The first challenge shows the MFA info field, followed by the code field. A later
            // challenge means the code was rejected, so the code field is cleared and an error is
            // shown on it.
            if (mPasswordIsCorrect) {
                mMFACode.setValue("");
                mWizardForm.showWizardWithError(getString(R.string.account_mfa_error), mMFACode);
            } else {
                mPasswordIsCorrect = true;
                mWizardForm.setFirstField(mMFAInfoField);
                mWizardForm.showWizard(mMFAInfoField);
            }
            break;
        default:
            // The after-retry message, which points at the email field, takes priority.
            // mSignInWithRetriesEnabled is then cleared, so it applies to a single failure only.
            if (mSignInWithRetriesEnabled) {
               errorMessage = getString(R.string.account_error_after_retry);
               errorField = mEmailField;
            } else if (mPasswordIsCorrect) {
                // Once the MFA stage has been reached, any other error is treated as a bad code,
                // and the next submit appends the code again.
                mAuthExceptionInProgress = true;
                errorMessage = getString(R.string.account_mfa_error);
                errorField = mMFACode;
            } else {
                errorMessage = getString(R.string.account_error);
                errorField = mPasswordField;
            }
            mSignInWithRetriesEnabled = false;
            mWizardForm.showWizardWithError(errorMessage, errorField);
            break;
        }
    }

    @Override
    protected void cleanUp() {
        // Drops the held credentials, password included, so onActivityCreated cannot auto-sign-in
        // with them later.
        mSignInDetails = null;
        super.cleanUp();
    }

    /** {@inheritDoc} */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        view.playSoundEffect(AudioManager.FX_KEY_CLICK);
        // TYPE_CREATE opens the creation page; any other type opens the sign-in form.
        AccountOption option = mAdapter.getItem(position);
        if (option.getType() == AccountOption.TYPE_CREATE) {
            showSignUpPage();
        } else {
            showSignInPage();
        }
    }

    /**
     * Opens the sign-in form at the email field.
     */
    public void showSignInPage() {
        // Resets the first field to email, which undoes the switch to the MFA field made after a
        // challenge.
        mWizardForm.setFirstField(mEmailField);
        mWizardForm.showWizard();
    }

    /**
     * Slides in the account creation page.
     */
    public void showSignUpPage() {
        mNavigationManager.slideInExtraPage(
                new CreateAccountPage(mNavigationManager, this), "accountCreate"); //$NON-NLS-1$
    }

    /**
     * Told when a code-based sign-in hands over with the device registered
     * (LAUNCH_ACTIONS.REGISTRATION_SUCCESS): the page goes on as after any sign-in, unless its
     * view, made again, has gone on already (it is getting the user location).
     */
    public void onCblRegistrationSuccess() {
        if (!isGettingUserLocation()) {
            onRegistrationSucceeded();
        }
    }

    /**
     * Told when a code-based sign-in was given up; nothing to undo here.
     */
    public void onCBLCanceled() {}

    /** {@inheritDoc} */
    @Override
    public boolean validateField(WizardField field) {
        boolean validField = true;
        if (field == mEmailField) {
            mWizardForm.generateFieldNumbers(mEmailField, 1);
            validField = Patterns.EMAIL_ADDRESS.matcher(field.getCurrentValue().trim()).matches();
        } else if (field == mMFAInfoField) {
            // Leaving the MFA info field clears the code field, so a stale code is not prefilled.
            mMFACode.setValue("");
        }
        return validField;
    }

    /** {@inheritDoc} */
    @Override
    public String getValidateErrorMessage(WizardField field) {
        String errorMessage = ""; //$NON-NLS-1$
        if (field == mEmailField) {
            // Only the email field can fail validation, so every other field gets an empty
            // message.
            errorMessage = getString(R.string.account_create_email_malformed);
        }
        return errorMessage;
    }

    /** {@inheritDoc} */
    @Override
    public boolean submitForm() {
        // A fresh bundle on each submit means an MFA code appended earlier is not carried into the
        // new password. The email is trimmed but the password is kept exactly as typed.
        mSignInDetails = new Bundle();

        mSignInDetails.putString(AccountManager.KEY_ACCOUNT_NAME, mEmailField.getValue().trim());
        mSignInDetails.putString(AccountManager.KEY_PASSWORD, mPasswordField.getValue());

        signIn();

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public WizardField getSubmitErrorField() {
        // Submission never fails synchronously; errors are shown later by
        // showSignInFailureMessage.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getSubmitErrorMessage() {
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public void cancelForm() {
        // Cancelling drops the MFA state, so the next attempt starts again at the password stage.
        // The first field, however, is only reset by showSignInPage.
        mPasswordIsCorrect = false;
        mAuthExceptionInProgress = false;
        mCarousel.requestFocus();
    }

    @Override
    public void onNetworkErrorRetry() {
        // not used here
    }

}
