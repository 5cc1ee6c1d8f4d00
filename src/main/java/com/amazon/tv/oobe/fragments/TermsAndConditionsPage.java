/*
 * Shows the setup step where the user accepts the terms of use. Its text and continue button are
 * filled with the name of the first account of the type the page queries. The continue button
 * finishes the page, the change button opens AccountPage, and the link view launches the
 * terms-of-use settings activity. A connectivity receiver, registered from onResume to onPause,
 * keeps a back hint visible only while no network is connected and asks the network helper to
 * re-check internet access on each connectivity change.
 */
package com.amazon.tv.oobe.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.tv.UnhandledException;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.view.FontableButton;
import com.amazon.tv.view.FontableTextView;
import com.amazon.tv.view.IconTextView;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.NetworkHelper;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.DeviceExperienceHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEModeSelectionHelper;
import com.amazon.tv.oobe.helpers.specifics.OemPrivacyConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;

public class TermsAndConditionsPage extends Page implements View.OnClickListener {
    private static final String TAG = TermsAndConditionsPage.class.getSimpleName();
    /**
     * Flattened "package/.class" form: ComponentName.unflattenFromString expands the leading dot
     * against the package name, giving an explicit target for ACTION_TOU.
     */
    private static final String SETTINGS_TOU_COMPONENT = "com.amazon.tv.settings/.tv.legal.BuellerTermsOfUseSettingsActivity";
    private static final String ACTION_TOU = "com.amazon.device.settings.action.TERMS_OF_USE";

    /**
     * Created in onActivityCreated, registered in onResume and unregistered in onPause, so it
     * exists before the first registration.
     */
    private ConnectivityReceiver mConnectivityReceiver;
    /**
     * Shown only while isAnyNetworkConnected() is false, and set to GONE otherwise.
     */
    private IconTextView mBackHurleyHintView;

	public TermsAndConditionsPage(NavigationManager navigationManager) {
		super(navigationManager);
	}

    /**
     * Flow-based form, as the Dagger factory builds it. Helpers this page does not use are not kept.
     */
    public TermsAndConditionsPage(final INavigationController navigationController,
            final IPageHelpers pageHelpers,
            final NetworkHelper networkHelper,
            final AccountHelper accountHelper,
            final OOBEModeSelectionHelper oobeModeSelectionHelper,
            final DeviceInfo deviceInfo,
            final OOBEDeviceInfoHelper deviceInfoHelper,
            final DeviceExperienceHelper deviceExperienceHelper,
            final boolean isRseDevice,
            final OemPrivacyConfigHelper oemPrivacyConfigHelper) {
        super(navigationController, pageHelpers);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tac, container, false);
	}

	@Override
	public boolean skippingForward(OOBEMultipageActivity activity) {
		// Returns false unconditionally, whereas WelcomePage decides from the continued-session
		// flag.
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        mBackHurleyHintView = (IconTextView) findView(R.id.tac_hurley_back_hint);

        // Sets the hint from the current network state before any broadcast can arrive, because
        // the receiver is not registered until onResume.
        showNetworkHint();

        mConnectivityReceiver = new ConnectivityReceiver();

        // Stays empty when there is no account of this type, so each formatted string below gets
        // an empty name; with several accounts, only the first array entry is used.
        String accountName = "";
        final AccountManager mgr = AccountManager.get(getActivity());
        if (mgr != null) {
            final Account[] accounts = mgr.getAccountsByType("com.amazon.account");
            if (accounts != null && accounts.length > 0) {
                accountName = accounts[0].name;
            }
        }

        final TextView mainText = (TextView) findView(R.id.tac_main_text);
        mainText.setText(getString(R.string.tac_main_text, accountName));

        final FontableTextView secondaryText = (FontableTextView) findView(R.id.tac_secondary_text);
        // The secondary string is parsed as HTML after the name is substituted, so markup in the
        // resource is rendered rather than shown as text.
        secondaryText.setDelimitedText(Html.fromHtml(getString(R.string.tac_secondary_text, accountName)));

        final FontableButton continueButton = (FontableButton) findView(R.id.tac_continue_button);
        continueButton.setText(getString(R.string.tac_continue_button, accountName));
        continueButton.setOnClickListener(this);
        // Default focus goes to continue, so a select press on the remote accepts without first
        // moving focus.
        continueButton.requestFocus();

        final FontableButton changeAccountButton = (FontableButton) findView(R.id.tac_change_button);
        changeAccountButton.setOnClickListener(this);

       final View termsAndConditionURL = findView(R.id.tac_tou_url);
       termsAndConditionURL.setFocusable(true);
       termsAndConditionURL.setOnClickListener(this);
       TextView textViewUri = (TextView) termsAndConditionURL.findViewById(R.id.tac_url);
       // The outer container takes focus and clicks (handled as tac_tou_url in onClick), while the
       // inner text view only shows the URI as HTML.
       textViewUri.setText(Html.fromHtml(ResourceMgr.getInstance(OOBEApplication.getInstance()).getString(ResourceMgr.Resource.URI_TOU_WEBSITE)));

		mNavigationManager.cancelMinTime();
	}

    @Override
	public void onResume() {
	    super.onResume();
	    // Refreshes the hint because connectivity may have changed while paused, when no receiver
	    // was registered.
	    updateChangeNetworksHintVisibility();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mConnectivityReceiver, filter);
	}

    private void updateChangeNetworksHintVisibility() {
        mBackHurleyHintView.setVisibility(!isAnyNetworkConnected() ? View.VISIBLE : View.GONE);
    }

	@Override
	public void onPause() {
        super.onPause();
        // Must stay balanced with registerReceiver in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mConnectivityReceiver);
	}

    public void showNetworkHint() {
        // The receiver and outside callers can reach this while the fragment is detached, and
        // getActivity() is then null.
        if (getActivity() != null) {
            updateChangeNetworksHintVisibility();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.tac_continue_button:
            finish();
            break;
        case R.id.tac_change_button:
            mNavigationManager.showPage(AccountPage.class);
            break;
        case R.id.tac_tou_url:
            // Throwable is caught so that a missing settings activity (ActivityNotFoundException)
            // or any other launch failure is reported rather than crashing setup.
            try {
                Intent intent = new Intent(ACTION_TOU);
                intent.setComponent(ComponentName.unflattenFromString(SETTINGS_TOU_COMPONENT));
                startActivity(intent);
            } catch (Throwable t) {
                UnhandledException.onException(TAG, t);
            }
            break;
       }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the page starts finishing are dropped.
            if (isFinishing()) {
                return;
            }

            final String action = intent.getAction();

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                showNetworkHint();
                // The hint is updated first, then the network helper re-checks internet access for
                // the new connection state.
                getNetworkHelper().checkInternet();
            }
        }
    }
}
