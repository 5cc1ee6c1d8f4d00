/*
 * Runs an unattended sign-in for a demo unit. Each time the page starts, it shows a waiting
 * message, marks the application as in demo mode and asks DemoAccountManager to create a demo
 * account and register the device, with this page as the callback. Failures go through onError,
 * which clears the demo flag unless the base class is expected to retry device registration.
 * Network retries simply restart signIn.
 */
package com.amazon.tv.oobe.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.account.DemoAccountManager;
import com.amazon.tv.util.BreadCrumbRibbon;
import com.amazon.tv.view.ShimmerTextView;

/**
 * Creates a demo user account and device registered to it.
 */
public class DemoAccountPage extends AccountPageBase implements Callback {

    private static final String TAG = DemoAccountPage.class.getSimpleName();

    public DemoAccountPage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BreadCrumbRibbon breadCrumbRibbon = getBreadCrumbRibbon();
        breadCrumbRibbon.setCategoryName(getString(R.string.demo_account_title));
    }

    @Override
    public void onStart() {
        super.onStart();

        signIn();
    }

    /*
     * INTERNALS
     */

    @Override
    protected void signIn() {
        super.signIn();

        ShimmerTextView waitMsgView = getWaitMessageTextView();
        waitMsgView.setDelimitedText(getText(R.string.demo_account_signing_in));

        // The demo flag is raised before the request is sent, and onError lowers it again on a
        // failure that will not be retried.
        OOBEApplication.getInstance().setDemoStatus(true);

        DemoAccountManager.createDemoAccountAndRegisterDevice(getAccountManager(), this);
    }

    @Override
    public void onError(Bundle errorBundle) {
        // This is read before super.onError runs, so the decision reflects the registering state
        // and primary account at the moment of failure, not whatever the base handler leaves
        // behind.
        final boolean shouldRetryDeviceRegistration = isRegistering() && hasPrimaryAccount();

        super.onError(errorBundle);

        if (!shouldRetryDeviceRegistration) {
            OOBEApplication.getInstance().setDemoStatus(false);
            Log.e(TAG, "Failed to register device to a demo account.");
        }
    }

    @Override
    protected void showSignInFailureMessage(MAPAccountManager.RegistrationError error) {
        getWaitMessageTextView().setText(R.string.demo_account_sign_in_failed);
        setUserInteractionEnabled(false);
    }

    @Override
    public void onNetworkErrorRetry() {
        signIn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isFinishing()) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, and so blocked, only while Ethernet is connected; other keys pass
            // through unhandled.
            return isEthernetConnected();
        }

        return false;
    }
}
