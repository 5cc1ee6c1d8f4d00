/*
 * Sign-in variant of the CBL page. It supplies the sign-in texts and image to the base class and
 * adds a way to leave the code flow for keyboard sign-in. The menu key, and on RSE devices the
 * go-back text, call navigateToSignInOnTvWizard unless CBL is enforced. That method logs how long
 * the flow ran, posts a SHOW_SIGN_IN launch action and returns to the account page. Registration
 * failures other than a link code timeout take the same keyboard path, while a timeout opens the
 * base class's expiration dialog.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.util.Utils;

/**
 * This page runs the CBL flow (to show CBL code and qr code) on screens where the primary
 * action is to sign in. The user can also switch to manually entering log in info using a
 * keyboard.
 */
@SuppressLint("ValidFragment")
public class CblAccountSignInPage extends CblAccountPageBase {
    public final static String TAG = Utils.getSafeTag(CblAccountSignInPage.class);

    /**
     * Holds the same constructor flag the base class keeps; the image getter and the key handling
     * here read this copy.
     */
    final public boolean mIsRseDevice;

    public CblAccountSignInPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers, final AccountPage parentPage,
            final boolean isRseDevice, final NetworkErrorHandler networkErrorHandler,
            final OCSCache ocsCache) {
        super(navigationController, pageHelpers, parentPage, "native_cblAccountSignInPage", isRseDevice,
                networkErrorHandler, ocsCache);
        mIsRseDevice = isRseDevice;
    }

    @Override
    public int getCblImageResId() {
        if (mIsRseDevice) {
            return R.drawable.img_cbl_signin;
        } else {
            return R.drawable.cbl_image;
        }
    }

    @Override
    public String getQRSectionTitle(final Resources resources) {
        return resources.getString(R.string.cbl_qr_signin_title);
    }

    @Override
    public String getQRStep2Text(final Resources resources) {
        return resources.getString(R.string.cbl_qr_sign_step2_description);
    }

    @Override
    public String getRegistrationTypeText(final Resources resources) {
        return resources.getString(R.string.cbl_account_sign_in_step_text);
    }

    @Override
    public String getRemoteHintContentDescription(final Resources resources) {
        // With CBL enforced, the hint tells the user to go back instead of offering on-device
        // sign-in. onActivityCreated and the menu handler both set the hint from these two
        // getters.
        if (mIsCblEnforced) {
            return resources.getString(R.string.go_back_text_content_description);
        } else {
            return resources.getString(R.string.cbl_account_on_device_sign_in_hint_content_description);
        }
    }

    @Override
    public String getRemoteHintText(final Resources resources) {
        if (mIsCblEnforced) {
            return resources.getString(R.string.go_back_text);
        } else {
            return resources.getString(R.string.cbl_account_on_device_sign_in_hint);
        }
    }

    @Override
    public String getTitleText(final Resources resources){
        return resources.getString(R.string.cbl_account_sign_in_title);
    }

    //------------------------------------------------------------------------
    // Account registration
    //------------------------------------------------------------------------

    public final void navigateToSignInOnTvWizard() {
        Log.i(TAG, "Navigating to Sign On Tv Wizard");
        // Milliseconds since the latest onResume, logged as the time spent on the code screen
        // before switching to the keyboard.
        long cblToKeyboardTimer = System.currentTimeMillis() - mCblStartTime;

        final Bundle args = new Bundle();
        // The launch action must be in the page data manager before goToAccountPage navigates.
        args.putSerializable("OOBE.AccountPage.LaunchAction", AccountPage.LAUNCH_ACTIONS.SHOW_SIGN_IN);
        getPageDataManager().addData(args);
        MetricsReporter.logTimerMetric("BuellerOOBE",
                OOBEApplication.getInstance().getApplicationContext(), "CblToKeyboardTimer",
                cblToKeyboardTimer, TAG);
        MetricsReporter.logCounterMetric("BuellerOOBE", OOBEApplication.getInstance().getApplicationContext(),
                "CblToKeyboardCount", TAG);
        goToAccountPage();
    }

    //------------------------------------------------------------------------
    // Input processing
    //------------------------------------------------------------------------

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean processed = false;

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Re-read from the cache on each menu press, so a change since page load is honored
            // and logged.
            mIsCblEnforced = OOBECache.getInstance().getIsCBLEnforced();
            logSignInRestrictionDataPresent("CBLMenuPress");

            if (!mIsCblEnforced) {
                getCevicheMetricsHelper().emitActionClickEvent("loginUsingKeyboard");
                navigateToSignInOnTvWizard();
                processed = true;
            } else {
                // When CBL is enforced the key stays unprocessed and only the hint is refreshed;
                // the key then falls through to the base handler.
                mHintView.setText(getRemoteHintText(getActivity().getResources()));
                mHintView.setContentDescription(getRemoteHintContentDescription(getActivity().getResources()));
            }

        }

        // On RSE layouts, down moves focus to the go-back text that setRemoteHint made visible.
        if (mIsRseDevice && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            final TextView mSignInGoBackTextView = findView(R.id.cbl_sign_in_go_back_text);
            processed = true;
            mSignInGoBackTextView.requestFocus();
        }

        // Only unhandled keys reach the base class, which consumes back.
        if (!processed) {
            processed = super.onKeyDown(keyCode, event);
        }

        return processed;
    }

    /**
     * Called by the base class only on RSE devices. Shows the "or" text and the sign-in go-back
     * text, hides the create-account text, and wires touch, focus and click on the go-back text.
     */
    @Override
    public void setRemoteHint() {
        final TextView mCreateAccountGoBackTextView = findView(R.id.cbl_create_account_go_back_text);
        final TextView mSignInGoBackTextView = findView(R.id.cbl_sign_in_go_back_text);
        final TextView mOrText = findView(R.id.cbl_or_text);

        mOrText.setVisibility(View.VISIBLE);
        mOrText.setContentDescription(getRemoteHintContentDescription(getActivity().getResources()));
        mCreateAccountGoBackTextView.setVisibility(View.INVISIBLE);

        mSignInGoBackTextView.setVisibility(View.VISIBLE);
        mSignInGoBackTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // ACTION_UP is consumed even when CBL is enforced, so nothing else handles it;
                // other actions return false.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if (!OOBECache.getInstance().getIsCBLEnforced()) {
                        navigateToSignInOnTvWizard();
                    }
                    return true;
                }
                return false;
            }
        });
        mSignInGoBackTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Sets full opacity on any focus change, whether gained or lost.
                mSignInGoBackTextView.setAlpha(1.0f);
            }
        });
        mSignInGoBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Enforcement is read from the cache at click time, not from mIsCblEnforced.
                if (!OOBECache.getInstance().getIsCBLEnforced()) {
                    navigateToSignInOnTvWizard();
                }
            }
        });
    }

    //------------------------------------------------------------------------
    // CblView
    //------------------------------------------------------------------------

    @Override
    public boolean showFailureMessage(final AccountPageBase.OOBERegistrationError error) {
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, Ignoring failure callback.");
            return false;
        }

        // A link code timeout gets the renewal dialog; any other error sends the user to keyboard
        // sign-in.
        if (error == AccountPageBase.OOBERegistrationError.LINK_CODE_REGISTRATION_TIMEOUT_ERROR) {
            showLinkCodeExpirationDialog();
        } else {
            navigateToSignInOnTvWizard();
        }
        return true;
    }

    @Override
    public boolean showSuccessMessage() {
        if (isFinishing()) {
            Log.w(TAG, "Not attached to activity, Ignoring success callback.");
            return false;
        }

        // Logged before super navigates away; like the keyboard timer, it measures from the latest
        // onResume.
        long cblToKeyboardTimer = System.currentTimeMillis() - mCblStartTime;
        MetricsReporter.logTimerMetric("BuellerOOBE",
                OOBEApplication.getInstance().getApplicationContext(), "CblSignInTime",
                cblToKeyboardTimer, TAG);

        return super.showSuccessMessage();
    }
}
