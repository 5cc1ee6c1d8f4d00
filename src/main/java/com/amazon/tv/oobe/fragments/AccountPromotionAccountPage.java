/*
 * Account page for the account-promotion flow, layered on AccountPage's sign-in flow. signIn()
 * locks home long press, remote buttons and short power press and starts the home-key interceptor,
 * then runs the normal flow. Cancellation and registration failure undo those locks through
 * stopRestrictingButtons(). onResume() can jump straight to the sign-in or sign-up form based on a
 * one-time argument. The interceptor comes from the hosting AccountPromotionActivity in
 * onActivityCreated, so signIn() and stopRestrictingButtons() rely on that step having run first.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.ftvmoduleflowcontroller.experimentation.ExperimentationController;
import com.amazon.tv.ocs.client.helper.OCSCache;
import com.amazon.tv.oobe.AccountPromotionActivity;
import com.amazon.tv.oobe.AccountPromotionHomeKeyInterceptor;
import com.amazon.tv.oobe.DeviceContextBuilder;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.MigrationManager;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.NetworkErrorHandler;
import com.amazon.tv.oobe.util.Utils;

/**
 * Account page used for account promotion. Restricts remote buttons while signing in and
 * starts the migration once registration succeeds.
 */
@SuppressLint("ValidFragment")
public class AccountPromotionAccountPage extends AccountPage {
    public static final String TAG = Utils.getSafeTag(AccountPromotionAccountPage.class);

    public final MigrationManager mMigrationManager;
    /**
     * Null until onActivityCreated, which is when the host activity hands it over.
     */
    public AccountPromotionHomeKeyInterceptor mHomeKeyInterceptor;

    public AccountPromotionAccountPage(
            INavigationController navigationController,
            ExperimentationController experimentationController,
            IPageHelpers pageHelpers,
            MigrationManager migrationManager,
            boolean isRseDevice,
            OOBEDeviceInfoHelper oobeDeviceInfoHelper,
            DeviceExperienceHelper deviceExperienceHelper,
            SecureSettingsWrapper secureSettingsWrapper,
            NetworkHelper networkHelper,
            DeviceContextBuilder deviceContextBuilder,
            NetworkErrorHandler networkErrorHandler,
            OCSCache ocsCache) {

        super(
                navigationController,
                experimentationController,
                pageHelpers,
                isRseDevice,
                oobeDeviceInfoHelper,
                deviceExperienceHelper,
                secureSettingsWrapper,
                networkHelper,
                deviceContextBuilder,
                networkErrorHandler,
                ocsCache);

        mMigrationManager = migrationManager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must be an AccountPromotionActivity, otherwise this cast throws.
        AccountPromotionActivity activity = (AccountPromotionActivity) getActivity();
        mHomeKeyInterceptor = activity.getHomeKeyInterceptor();
    }

    @Override
    public void onCBLCanceled() {
        // Restrictions are lifted before the base class handles the cancellation.
        stopRestrictingButtons();
        super.onCBLCanceled();
    }

    @Override
    public void onCblRegistrationSuccess() {
        // The base-class success handling runs first, then migration starts, then
        // onRegistrationSucceeded() runs.
        super.onCblRegistrationSuccess();

        mMigrationManager.startMigration();

        onRegistrationSucceeded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set client event context properties
        Bundle properties = new Bundle();
        properties.putString("Subject", "AccountPromotion");
        // A new bundle is built after super.onCreate(), so it replaces any client event context
        // set earlier; it holds the namespace "FireTV" and a nested properties bundle with Subject
        // set to "AccountPromotion".
        mClientEventContext = new Bundle();
        mClientEventContext.putString(
                "com.amazon.dcp.sso.extra.client_event_context.namespace", "FireTV");
        mClientEventContext.putBundle(
                "com.amazon.dcp.sso.extra.client_event_context.properties", properties);
    }

    @Override
    public void onRegistrationFailed(OOBERegistrationError error) {
        // As with cancellation, buttons are re-enabled before the base class handles the failure.
        stopRestrictingButtons();
        super.onRegistrationFailed(error);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The arguments indicate where in the account page flow the user should start
        // (0: sign in screen, 1: sign up screen, 2: no change).
        int skipTo = 2;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key defaults to 2, which leaves the flow where it is. The entry is removed
            // from the page data and from the fragment arguments.
            skipTo = bundle.getInt("startFromForm", 2);
            // With the key gone, a later resume of the same fragment falls back to the default of
            // 2 and does not jump again.
            bundle.remove("startFromForm");
            getPageDataManager().removeData("startFromForm");
        }

        switch (skipTo) {
        case 0:
            showSignInPage();
            break;
        case 1:
            showSignUpPage();
            break;
        case 2:
            break;
        // Any other value, for example 5, is reported through UnhandledException and leaves the
        // flow unchanged.
        default:
            UnhandledException.onException(TAG, new IllegalArgumentException(
                    "Invalid skipTo parameter passed"));
            break;
        }
    }

    @Override
    public void onSuccess(Bundle serviceExtras) {
        super.onSuccess(serviceExtras);

        // Migration also starts on this success path, after the base class has processed the
        // service extras.
        mMigrationManager.startMigration();
    }

    @Override
    public void signIn() {
        // Disabling remote buttons, short power press, long press of home button
        final Activity activity = getActivity();
        // Restrictions are in place before super.signIn() begins the sign-in; mHomeKeyInterceptor
        // must already be set by onActivityCreated.
        Utils.disableHomeLongPress(TAG, activity);
        Utils.restrictRemoteButtons(activity);
        Utils.disableDeviceShortPowerPress(TAG, activity);

        mHomeKeyInterceptor.start();

        // Do regular flow
        super.signIn();
    }

    @Override
    public boolean forceRegistration() {
        // Always true for this page, whatever the base class would return.
        return true;
    }

    /**
     * Mirrors the restrictions in signIn() one for one and stops the interceptor; it is final so
     * subclasses cannot skip any of these steps.
     */
    public final void stopRestrictingButtons() {
        // Enable buttons again
        final Activity activity = getActivity();
        Utils.enableHomeLongPress(TAG, activity);
        Utils.permitRemoteButtons(activity);
        Utils.enableDeviceShortPowerPress(TAG, activity);

        mHomeKeyInterceptor.stop();
    }
}
