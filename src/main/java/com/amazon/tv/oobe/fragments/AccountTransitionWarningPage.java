/*
 * Fragment page that warns about an account transition for the user's country of residence. It
 * fills its message with that country's name, focuses the OK button on resume and logs a
 * click-stream metric. Acknowledging emits a click event and finishes the page.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.util.UserLocationManager;

@SuppressLint("ValidFragment")
public class AccountTransitionWarningPage
    extends Page
    implements View.OnClickListener {
    public static final String TAG = Utils.getSafeTag(AccountTransitionWarningPage.class);

    public AccountTransitionWarningPage(
        INavigationController navigationController,
        IPageHelpers pageHelper) {
        super(navigationController, "accountTransWarningPage", true, pageHelper);
    }

    public Button mOkButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The name defaults to US; only "CA" and "MX" change it, so any other value, including
        // null, shows US.
        String country = UserLocationManager.getCountryOfResidence();
        Log.d(TAG, "Country of Residence: " + country);
        String countryName = getString(R.string.us);
        if ("CA".equals(country)) {
            countryName = getString(R.string.canada);
        }
        else if ("MX".equals(country)) {
            countryName = getString(R.string.account_create_country_code_mx);
        }

        // Set up OK button
        mOkButton = (Button) findView(R.id.tos_warning_ok_button);
        // The button is found here, which runs before onResume, so onResume can request focus on
        // it.
        mOkButton.setOnClickListener(this);

        TextView label = (TextView) findView(R.id.tos_page_account_transition_warning_text);
        // The country name fills the placeholder in the warning text.
        label.setText(getString(R.string.tos_page_account_transition_warning_text, countryName));

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the OK button is handled; other clicks are ignored.
        if (id == R.id.tos_warning_ok_button) {
            getCevicheMetricsHelper().emitActionClickEvent("TOSAcknowledgement");
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_transition_warning, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus goes to OK on each resume so the remote can acknowledge at once.
        mOkButton.requestFocus();

        Utils.logClickStreamMetric(getActivity(), "accountTransWarningPage", null, null, null);
    }
}
