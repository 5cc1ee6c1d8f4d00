/*
 * Presents the FVP terms of use with Enable and Keep Off buttons and stores the choice in the
 * secure setting fvp_tou_accepted_state: 1 to accept, 0 to reject. onActivityCreated wires the
 * buttons and fills the main and secondary texts. It also builds two TacTextView disclaimers in
 * code, stacks them into the terms container, and attaches one accessibility delegate to both
 * buttons. onClick handles the two buttons and the clickable disclaimer. onResume computes the
 * page type used by the clickstream metrics and logs the page view. A choice finishes the page
 * only when the setting write succeeds.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.accessibility.AmazonAccessibilityDelegate;
import com.amazon.android.util.ProductNameFormat;
import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.wrappers.SecureSettingsWrapper;
import com.amazon.tv.oobe.helpers.wrappers.SystemPropertyWrapper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.navigation.OOBEPageTransitionPolicy;
import com.amazon.tv.oobe.util.Utils;
import com.amazon.tv.oobe.view.TacTextView;
import com.amazon.tv.util.ResourceMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * FreeviewPlayHD page lets the user accept or reject the
 * Freeview Play terms of use.
 */
@SuppressLint("ValidFragment")
public class FreeviewPlayHDPage extends Page implements View.OnClickListener {

    public static final String TAG = Utils.getSafeTag(FreeviewPlayHDPage.class);
    public Button mEnableButton;
    public Button mKeepOffButton;
    /**
     * Set in onResume and read in onClick, so click metrics report the page type computed at the
     * latest resume.
     */
    public String mPageType;
    public Context mContext;
    public ResourceMgr mResourceMgr;
    public SecureSettingsWrapper mSecureSettingsWrapper;

    /**
     * Instantiates freeview play page.
     *
     * @param navigationController  INavigationController instance.
     * @param pageHelpers           IPageHelpers instance.
     * @param systemProperties      SystemPropertyWrapper instance.
     * @param secureSettingsWrapper SecureSettingsWrapper instance.
     */
    public FreeviewPlayHDPage(INavigationController navigationController,
                              IPageHelpers pageHelpers,
                              SystemPropertyWrapper systemProperties,
                              SecureSettingsWrapper secureSettingsWrapper) {
        super(navigationController, "native_freeviewPlayPage", true, pageHelpers);
        Log.i(TAG, "Creating FreeviewPlayHD page");
        mSecureSettingsWrapper = secureSettingsWrapper;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The application context is kept for string lookups in onClick, alongside the resource
        // manager built from it.
        mContext = getActivity().getApplicationContext();
        mResourceMgr = ResourceMgr.getInstance(mContext);

        // initialize button variables
        mEnableButton = (Button) findView(R.id.fvp_enable_button);
        mEnableButton.setOnClickListener(this);
        mKeepOffButton = (Button) findView(R.id.fvp_keepoff_button);
        mKeepOffButton.setOnClickListener(this);
        // Keep Off gets the first focus, so pressing select without moving rejects the terms.
        mKeepOffButton.requestFocus();

        String dataString = ProductNameFormat.format(getResources(), R.string.fvp_main_text,
                ProductNameFormat.Type.LONG);
        // locates the text view within the element of the screen
        // and sets the main text including the product name
        ((TextView) findView(R.id.fvp_main_text)).setText(dataString);

        // locates the text view within the element of the screen
        // and sets the remaining text of the screen
        dataString = mResourceMgr.getString(R.string.fvp_secondary_text);
        ((TextView) findView(R.id.fvp_secondary_text)).setText(dataString);

        // get disclaimer text from resource file and
        // get the Terms and Conditions link from the resource manager
        // both as strings
        dataString = mContext.getString(R.string.fvp_disclaimer_text,
                mResourceMgr.getString(R.string.uri_fvp_tou_conditions));
        Context context = getActivity();

        TacTextView mainTouView = new TacTextView(context);
        // The disclaimer string carries HTML markup with the terms URI inserted as a format
        // argument; fromHtml turns it into spans that the view can style.
        mainTouView.setText(Html.fromHtml(dataString), TextView.BufferType.SPANNABLE);
        mainTouView.setForceEllipsized(true);
        // A launch action marks this view as one that opens a screen in onClick; the secondary
        // disclaimer gets neither a launch action nor a listener.
        mainTouView.setLaunchAction("com.amazon.device.settings.action.LEARN_MORE");
        mainTouView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
        // The size is in scaled pixels, so it follows the user's font scale.
        mainTouView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mainTouView.setTextColor(context.getResources().getColor(R.color.item_subtext_selected));
        mainTouView.setId(R.id.fvp_main_tou_view);
        mainTouView.setOnClickListener(this);

        context = getActivity();
        // Second disclaimer text
        TacTextView secondaryTouView = new TacTextView(context);
        secondaryTouView.setText(getString(R.string.fvp_disclaimer_secondary_text));
        secondaryTouView.setTypeface(Typeface.create("amazon-ember-light", Typeface.NORMAL));
        secondaryTouView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        secondaryTouView.setTextColor(context.getResources().getColor(R.color.item_subtext_selected));
        secondaryTouView.setId(R.id.fvp_secondary_tou_view);

        List<TacTextView> touViews = new ArrayList<>();
        touViews.add(mainTouView);
        touViews.add(secondaryTouView);

        // Locate the linear layout where the text views are added from the list we created
        LinearLayout touContainer = (LinearLayout) findView(R.id.fvp_tou_container);

        // Each disclaimer gets an 8 px top margin. For i > 0 the code also adds a BELOW rule
        // naming the previous view's id, which is why both views get ids before this loop.
        for (int i = 0; i < touViews.size(); i++) {
            View v = touViews.get(i);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Put every view after the first under the previous view
            if (i > 0) {
                layoutParams.addRule(RelativeLayout.BELOW, touViews.get(i - 1).getId());
            }
            // Set the top margin and add the view
            layoutParams.setMargins(0, 8, 0, 0);
            touContainer.addView(v, layoutParams);
        }
        // One delegate instance is shared by both buttons, so each gives the same remote hint and
        // is described by the whole terms container.
        AmazonAccessibilityDelegate delegate = new AmazonAccessibilityDelegate();
        delegate.withHintForRemote(getString(R.string.accessibility_remote_hint_for_vertical_orientation));
        delegate.withDescribedBy(R.id.fvp_tou_container);

        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(findView(R.id.fvp_enable_button), delegate);
        BundleCompat$BundleCompatBaseImpl.setAmazonAccessibilityDelegate(findView(R.id.fvp_keepoff_button), delegate);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View button) {

        // Disclaimer clicks are checked first because their ids match neither button case; a
        // TacTextView without a launch action is consumed and nothing happens.
        if (button instanceof TacTextView) {
            String launchAction = ((TacTextView) button).getLaunchAction();
            if (launchAction != null) {
                // Opens the stored launch action with a title and a resource key that the target
                // can use to find the terms URL.
                Intent intent = new Intent(launchAction);
                intent.putExtra("RESOURCE_TITLE",
                        mContext.getString(R.string.freeview_play_hd_title));
                intent.putExtra("RESOURCE_URL", "freeview_play_tou_url");
                startActivity(intent);
            }
            return;
        }
        switch (button.getId()) {
            case (R.id.fvp_enable_button):
                getCevicheMetricsHelper().emitActionClickEvent("freeViewPlayAccept");
                // If putInt reports failure, the page stays open and no metrics are logged; on
                // success the transition policy's view time is zeroed before the page finishes.
                if (mSecureSettingsWrapper.putInt("fvp_tou_accepted_state", 1)) {
                    ((OOBEPageTransitionPolicy) getPageTransitionPolicyHelper()).mPageViewTime = 0;
                    Log.i(TAG, "Accept freeview play Terms of use.");
                    MetricsReporter.logCounterMetric("BuellerOOBE",
                            getActivity().getApplicationContext(),
                            "EnableFVPClicked",
                            TAG);
                    Utils.logClickStreamMetric(getActivity(), mPageType,
                            null, "selectedFvpEnable", null);
                    finish();
                }
                break;
            case (R.id.fvp_keepoff_button):
                getCevicheMetricsHelper().emitActionClickEvent("freeViewPlayReject");
                // Same flow as accept but writes 0, so a rejection is stored explicitly rather
                // than left unset.
                if (mSecureSettingsWrapper.putInt("fvp_tou_accepted_state", 0)) {
                    ((OOBEPageTransitionPolicy) getPageTransitionPolicyHelper()).mPageViewTime = 0;
                    Log.i(TAG, "Reject freeview play Terms of use.");
                    MetricsReporter.logCounterMetric("BuellerOOBE",
                            getActivity().getApplicationContext(),
                            "EnableFVPSkipped",
                            TAG);
                    Utils.logClickStreamMetric(getActivity(), mPageType,
                            null, "selectedFvpDisable", null);
                    finish();
                }
                break;
            default: // Some other button was pressed
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_freeviewplay, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // sends the page view clickstream metric
        mPageType = Utils.getPageType(
                (OOBEMultipageActivity) getActivity(), "freeviewPlayHDPage");
        Utils.logClickStreamMetric(getActivity(), mPageType, null, null, null);
        // Focus returns to Keep Off on every resume, for example after coming back from the terms
        // screen opened by the disclaimer.
        mKeepOffButton.requestFocus();
    }
}
