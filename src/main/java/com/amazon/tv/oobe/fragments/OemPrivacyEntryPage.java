/*
 * Shows a page that invites the user into an OEM privacy app, starts that app when the button is
 * clicked, and finishes the page once the user comes back. onActivityCreated reads the package
 * name, device type and display name from OemPrivacyConfigHelper and fills in the texts. onClick
 * records metrics, starts the app by its package and clears a flag in OOBECache. onResume reads
 * that flag: while it is still set, the page stays; once cleared, the page finishes and sets the
 * flag back to true.
 */
package com.amazon.tv.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.R;
import com.amazon.tv.oobe.helpers.specifics.OemPrivacyConfigHelper;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.util.Utils;

/**
 * Prompts the user to enter into an OEM Privacy App page.
 */
@SuppressLint("ValidFragment")
public class OemPrivacyEntryPage extends Page implements View.OnClickListener {

    public static final String TAG = Utils.getSafeTag(OemPrivacyEntryPage.class);
    public static final String METRICS_TAG = OemPrivacyEntryPage.class.getSimpleName();

    /**
     * These are filled in onActivityCreated, before the button gets its listener, so onClick
     * always sees the package name.
     */
    public String mOemDeviceType;
    public String mOemDisplayName;
    public String mOemPrivacyPackageName;
    public final OemPrivacyConfigHelper mOemPrivacyConfigHelper;

    /**
     * @param navigationController the object to deal with flow navigations.
     */
    public OemPrivacyEntryPage(final INavigationController navigationController,
                               final IPageHelpers pageHelpers,
                               final OemPrivacyConfigHelper oemPrivacyConfigHelper) {
        super(navigationController, "native_oemPrivacyEntryPage", true, pageHelpers);
        mOemPrivacyConfigHelper = oemPrivacyConfigHelper;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final TextView mainOemPrivacyTextView = (TextView) findView(R.id.oem_entry_page_main_text);
        final TextView secondaryOemPrivacyTextView = (TextView) findView(R.id.oem_entry_page_secondary_text);
        final Button oemPrivacyNextButton = (Button) findView(R.id.oem_entry_page_continue_button);
        // Device type and display name are both looked up by package name, so it must be read
        // first.
        mOemPrivacyPackageName = mOemPrivacyConfigHelper.getPackageName();
        mOemDeviceType = mOemPrivacyConfigHelper.getOemDeviceType(mOemPrivacyPackageName);
        mOemDisplayName = mOemPrivacyConfigHelper.getOemDisplayName(mOemPrivacyPackageName);

        mainOemPrivacyTextView.setText(String.format(getString(R.string.oem_entry_page_main_text), mOemDeviceType));
        // The secondary string takes four arguments, alternating device type and display name.
        secondaryOemPrivacyTextView.setText(String.format(getString(R.string.oem_entry_page_secondary_text), mOemDeviceType, mOemDisplayName, mOemDeviceType, mOemDisplayName));
        oemPrivacyNextButton.requestFocus();
        oemPrivacyNextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        getCevicheMetricsHelper().emitActionClickEvent("showOemPrivacyTerms");

        // Record OEM Privacy invocation in metrics
        MetricsReporter.logCounterMetric("BuellerOOBE", OOBEApplication.getInstance().getApplicationContext(), "OemPrivacyInvoked_"
                + mOemPrivacyPackageName, TAG);

        // Start OEM Privacy activity
        final Context applicationContext = OOBEApplication.getInstance().getApplicationContext();
        // Setting the package limits this action to the configured OEM app.
        final Intent intent = new Intent("com.amazon.ftv.oem.oobe.action.OEM_OOBE");
        intent.setPackage(mOemPrivacyPackageName);
        intent.putExtra("restoreAction", Utils.getActivityRestoreAction(getActivity()));
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context
        // rather than an activity; FLAG_INCLUDE_STOPPED_PACKAGES lets the intent resolve even if
        // that app is in the stopped state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        applicationContext.startActivity(intent);

        // Set this flag for OemPrivacyCrash Recovery in onResume()
        OOBECache.getInstance().setShouldStartOemPrivacyApp(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the two text views and the continue button that
        // onActivityCreated looks up.
        View view = inflater.inflate(R.layout.fragment_oem_entry_page, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recover if OEM Privacy App crashed
        if (OOBECache.getInstance().shouldStartOemPrivacyApp()) {
            return;
        }

        Log.i(TAG, "OEM Privacy App crashed. Finishing...");
        finish();
        // Set back to default value
        OOBECache.getInstance().setShouldStartOemPrivacyApp(true);
    }
}
