/*
 * Shows the terms-of-service screen. Once the activity exists, it builds a list of views through a
 * TacController, stacks them in a container and makes them the accessibility description of the
 * continue button. The country, marketplace and Alexa experience given to the controller come from
 * account data when the account is registered, and from the device's country of purchase
 * otherwise. Clicking one of those views either opens legal notices or shows a dialog. Continue
 * broadcasts and records acceptance, then finishes the page.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.amazon.accessibility.AmazonAccessibilityDelegate;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.karma.Contract;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.primitives.AccountHelper;
import com.amazon.tv.oobe.helpers.primitives.OOBEDeviceInfoHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.TacTextView;
import com.amazon.tv.util.ResourceMgr;
import com.amazon.tv.util.UserLocationManager;

import java.util.ArrayList;

/**
 * Page showing the terms of service with links to the legal notices;
 * continuing accepts the terms.
 */
@SuppressLint("ValidFragment")
public class TermsOfServicePage extends Page implements View.OnClickListener, TacClickListener {

     /**
     * Button for continuing to the next page.
     */
    public Button mContinueButton;
    /**
     * Set once by the constructor and all handed to the TacController. The account helper also
     * decides which country source is used, and the device info helper supplies the country of
     * purchase for unregistered accounts.
     */
    public final OOBEDeviceInfoHelper mOOBEDeviceInfoHelper;
    public final DeviceInfo mDeviceInfo;
    public final AccountHelper mAccountHelper;
    public final boolean mIsRseDevice;

    /**
     * Construct with given {@link INavigationController}.
     */
    public TermsOfServicePage(INavigationController navigationController,
                              IPageHelpers pageHelpers,
                              OOBEDeviceInfoHelper oobeDeviceInfoHelper,
                              DeviceInfo deviceInfo,
                              AccountHelper accountHelper,
                              boolean isRseDevice) {

        super(navigationController, "native_termsOfServicesPage", true, pageHelpers);
        mOOBEDeviceInfoHelper = oobeDeviceInfoHelper;
        mDeviceInfo = deviceInfo;
        mAccountHelper = accountHelper;
        mIsRseDevice = isRseDevice;
    }

    /**
     * @see Page#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContinueButton = (Button)findView(R.id.tos_button_continue);
        mContinueButton.setOnClickListener(this);

        ResourceMgr.getInstance(OOBEApplication.getInstance());
        final Context overrideContext = getActivity().getApplicationContext();
        Contract.AlexaExperience experience = Contract.AlexaExperience.UNKNOWN;

        final String coP;
        final String pfmInEffect;
        final Contract.AlexaExperience pfmExperience;
        // Registered accounts take country, marketplace and experience from UserLocationManager
        // and Utils. Otherwise all three are derived from the country of purchase.
        if (mAccountHelper.isRegistered()) {
            coP = UserLocationManager.getCountryOfResidence();
            pfmInEffect = UserLocationManager.getPreferredMarketplace();
            pfmExperience = Utils.getAlexaExperienceValue(overrideContext);
        } else {
            coP = mOOBEDeviceInfoHelper.getCountryOfPurchase();
            pfmInEffect = Utils.getPFMForCoP(coP);

            // Switching on a String throws NullPointerException if getCountryOfPurchase returned
            // null. For example, "CA" gives FULL. "DE" gives NONE on DEVICE_5426790 and FULL on
            // other device types. Any unlisted code, such as "FR", gives NONE.
            switch (coP) {
                case "US":
                case "GB":
                case "IN":
                case "CA": {
                    pfmExperience = Contract.AlexaExperience.FULL;
                    break;
                }
                case "DE": {
                    if (DeviceInfo.getInstance().getDeviceType() ==
                            DeviceInfo.DeviceType.DEVICE_5426790) {
                        pfmExperience = Contract.AlexaExperience.NONE;
                    } else {
                        pfmExperience = Contract.AlexaExperience.FULL;
                    }
                    break;
                }
                default: {
                    pfmExperience = Contract.AlexaExperience.NONE;
                }
            }
        }

        // The experience chosen above is passed next to a separate full-experience flag read from
        // the context. The views are read only after loadViews() has been called.
        final TacController con = new TacController(overrideContext, Utils.isFullExperience(overrideContext),
                pfmExperience, "", coP,
                pfmInEffect, ResourceMgr.getInstance(overrideContext), this, mIsRseDevice, mAccountHelper,
                mOOBEDeviceInfoHelper, mDeviceInfo);
        con.loadViews();

        ArrayList<View> tacViews = con.getViews();

        final RelativeLayout tacsContainer = (RelativeLayout) findView(R.id.tos_container);

        final int marginLeft = 72;
        final int marginRight = 100;

        // Each view spans the width, and from the second one on it is placed BELOW the previous
        // view's id, so every view needs a distinct id. Margins are in pixels: 72 left, 100 right
        // and 8 below. The last view's bottom margin is replaced with 64, and a single view gets
        // 64 and no BELOW rule. An empty list adds nothing.
        for (int i = 0; i < tacViews.size(); i++) {
            View v = tacViews.get(i);
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.addRule(RelativeLayout.BELOW, tacViews.get(i - 1).getId());
            }
            final int smallMargin = 8;
            lp.setMargins(marginLeft, 0, marginRight, smallMargin);
            if (i == tacViews.size() - 1) {
                final int endPadding = 64;
                lp.setMargins(marginLeft, 0, marginRight, endPadding);
            }
            tacsContainer.addView(v, lp);
        }

        // Collects the ids in display order so the continue button's accessibility delegate can
        // name those views as its description. An empty list yields an empty array.
        int tacInCounter[] = new int[tacViews.size()];
        for(int i=0;i<tacViews.size();i++) {
            tacInCounter[i] = tacViews.get(i).getId();
        }

        final AmazonAccessibilityDelegate accessibilityDelegate = new AmazonAccessibilityDelegate();
        accessibilityDelegate.withHintForRemote(getString(R.string.welcome_screen_usage_hint));
        accessibilityDelegate.withDescribedBy(tacInCounter);
        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(mContinueButton, accessibilityDelegate);


    }

    /**
     * When user selects the continue button, broadcasts and logs that the terms were accepted and continues.
     * @see View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.tos_button_continue) {
            getCevicheMetricsHelper().emitActionClickEvent("termsOfServiceAccept");
            // Only receivers holding the named permission get this acceptance broadcast.
            final Intent successIntent = new Intent("com.amazon.tv.TOU_ACCEPTED");
            getActivity().sendBroadcast(successIntent, "com.amazon.device.permission.SEND_OOBE_REGISTRATION");
            Utils.logTermsOfServiceAcceptance(getActivity().getComponentName().toString());

            // The acceptance flag is stored through the page data manager before finish() is
            // called.
            final Bundle userInfo = new Bundle();
            userInfo.putBoolean("isExperienceChangeAccepted", true);
            getPageDataManager().addData(userInfo);
            finish();
        }
    }

    /**
     * @see Page#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_of_service, container, false);
    }

    /**
     * @see android.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        // mContinueButton is assigned in onActivityCreated, which the fragment lifecycle runs
        // before onResume, so focus returns to continue on every resume.
        super.onResume();
        mContinueButton.requestFocus();
        Utils.logClickStreamMetric(getActivity(), "termsOfServicesPage", null, null, null);
    }

    @Override
    public void onTacClicked(final TacTextView tacTextView) {
        // A non-null launch action is treated as a legal-notice link. Otherwise the view's dialog
        // fragment is shown, and a null fragment means nothing happens.
        final String link = tacTextView.getLaunchAction();
        if (link != null) {
            getCevicheMetricsHelper().emitActionClickEvent("TacClick", link);
            Utils.launchLegalNotices(getActivity(), link, "native_termsOfServicesPage");
        } else {
            final DialogFragment df = tacTextView.getLaunchFragment();

            // Running pending transactions first makes isAdded() reflect commits that have not
            // executed yet, so quick repeated clicks do not add the same dialog twice.
            getFragmentManager().executePendingTransactions();
            if (df != null  && !df.isAdded()) {
                final FragmentTransaction add = getFragmentManager().beginTransaction();
                // The dialog is kept off the back stack. commitAllowingStateLoss lets the add go
                // through after the activity has saved its state instead of throwing.
                add.disallowAddToBackStack();
                add.add(df, "DIALOG_TAG");
                add.commitAllowingStateLoss();
            }
        }

    }

}
