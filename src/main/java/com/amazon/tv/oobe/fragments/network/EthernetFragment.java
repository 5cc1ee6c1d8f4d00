/*
 * Shows the Ethernet troubleshooting screen, with one button that opens the manual Ethernet
 * configuration wizard and one that switches the parent network page to wireless. onCreateView
 * inflates and keeps rootView, and onActivityCreated needs it to build the EthernetConfigurator,
 * so that order must hold. When RSEHelper reports network settings disabled, the texts change, the
 * wireless button is hidden and the first button reads retry while it still opens the wizard. The
 * configurator reports an attempt through onConnectionAttempt, which moves the parent page to the
 * Ethernet connecting fragment.
 */
package com.amazon.tv.oobe.fragments.network;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.tv.oobe.EthernetConfigurator;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.helpers.specifics.RSEHelper;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.view.inputmethod.WizardForm;

public class EthernetFragment extends NetworkSubPage implements EthernetConfigurator.ConfiguratorInterface {
    public EthernetConfigurator mConfigurator;
    public Button mConfigureEthernetManuallyButton;
    /**
     * Cast from getParentFragment, so this fragment must be hosted inside a NetworkPage.
     */
    public NetworkPage mParent;
    public final RSEHelper mRseHelper;
    public View rootView;

    public EthernetFragment(RSEHelper rseHelper) {
        this.mRseHelper = rseHelper;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.mConfigureEthernetManuallyButton = (Button) getView().findViewById(R.id.configure_ethernet_manually_button);
        Button mSelectDifferentNetworkButton = (Button) getView().findViewById(R.id.select_different_network_button);
        this.mParent = (NetworkPage) getParentFragment();
        // With network settings disabled, the user can only retry through the wizard; the wireless
        // option is removed.
        if (this.mRseHelper.isNetworkSettingsDisabled()) {
            this.mConfigureEthernetManuallyButton.setText(R.string.network_error_retry);
            mSelectDifferentNetworkButton.setVisibility(View.GONE);
        }
        // Built on rootView, which onCreateView sets, with this fragment as its callback
        // interface.
        this.mConfigurator = new EthernetConfigurator(this.rootView, this);
        this.mConfigureEthernetManuallyButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Both buttons log a click-stream metric under the same page and section,
                // differing only in the action name.
                EthernetFragment.this.mConfigurator.mWizardForm.showWizard();
                Utils.logClickStreamMetric(EthernetFragment.this.getActivity(), "networkPage", "troubleshootEthernetConnection", "ethernetTroubleshootConfigure", null);
            }
        });
        mSelectDifferentNetworkButton.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                EthernetFragment.this.mParent.showWireless();
                Utils.logClickStreamMetric(EthernetFragment.this.getActivity(), "networkPage", "troubleshootEthernetConnection", "ethernetTroubleshootShowWireless", null);
            }
        });
    }

    @Override // android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_network_ethernet, viewGroup, false);
        // Only the two instruction texts change here; the button changes wait for
        // onActivityCreated, where the buttons are looked up.
        if (this.mRseHelper.isNetworkSettingsDisabled()) {
            ((TextView) this.rootView.findViewById(R.id.network_ethernet_instruction_head)).setText(getString(R.string.rse_network_ethernet_connection_failed));
            ((TextView) this.rootView.findViewById(R.id.network_ethernet_instruction_text)).setText(getString(R.string.rse_network_ethernet_try));
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The wizard is hidden before the configurator is dropped, and the null checks let this
        // run safely when onActivityCreated never built one.
        EthernetConfigurator ethernetConfigurator = this.mConfigurator;
        if (ethernetConfigurator != null) {
            WizardForm wizardForm = ethernetConfigurator.mWizardForm;
            if (wizardForm != null) {
                wizardForm.hideWizard();
            }
            this.mConfigurator = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes to the configure button on each resume, and the page view is logged with no
        // action name.
        this.mConfigureEthernetManuallyButton.requestFocus();
        Utils.logClickStreamMetric(getActivity(), "networkPage", "troubleshootEthernetConnection", null, null);
    }

    @Override
    public void onConnectionAttempt() {
        mParent.setFragment(NetworkPage.FRAGMENT_CONNECTING_ETHERNET);
    }
}
