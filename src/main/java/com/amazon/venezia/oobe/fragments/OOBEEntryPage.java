/*
 * Builds the app store's setup entry page in code: a large title and a secondary title from the
 * cached content wizard entry page, plus one button that records a click metric and finishes the
 * page. In onResume the page finishes at once when OOBEDataCache holds no panels; otherwise it
 * moves focus into its view. OOBEPanelsPage reports back through onOOBEEntryPageUserFinished,
 * which logs and sets mUserFinishedPanels.
 */
package com.amazon.venezia.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.appstoretvservice.ContentWizardEntryPage;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.venezia.oobe.util.OOBEDataCache;

/**
 * The app store's entry page in setup ("content streaming"): introduces the apps it offers (the
 * content wizard fetched into OOBEDataCache). Continuing goes on to the panels page; with nothing
 * to offer the page moves on at once.
 */
@SuppressLint("ValidFragment")
public class OOBEEntryPage extends Page implements OOBEPanelsPage.OnOOBEEntryPageUserFinishListener {

    private static final String TAG = "AmazonAppstore.OOBE.OOBEEntryPage";

    public final Context mContext;

    /**
     * Page holder id of the activity this page is meant for.
     */
    public final String mActivityPageHolderId;

    /**
     * Set once the user went through the panels.
     */
    public boolean mUserFinishedPanels;

    public OOBEEntryPage(INavigationController navigationController, IPageHelpers pageHelpers,
            Context context, String activityPageHolderId) {
        super(navigationController, "native_contentStreamingPage", true, pageHelpers);
        mContext = context;
        mActivityPageHolderId = activityPageHolderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        // Null until the background fetch stores a response. It is null again when that fetch
        // failed or the response had no entry page, and then both titles are added empty.
        final ContentWizardEntryPage entryPage = OOBEDataCache.getInstance().getEntryPage();
        final TextView title = new TextView(context);
        title.setTextSize(32);
        title.setGravity(Gravity.CENTER);
        final TextView secondaryTitle = new TextView(context);
        secondaryTitle.setGravity(Gravity.CENTER);
        if (entryPage != null) {
            title.setText(entryPage.entryPageTitle);
            secondaryTitle.setText(entryPage.entryPageSecondaryTitle);
        }
        root.addView(title);
        root.addView(secondaryTitle);

        final Button continueButton = new Button(context);
        continueButton.setText(android.R.string.ok);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second press while the page is already finishing, so the click metric
                // is emitted and finish() is called once per page.
                if (!isFinishing()) {
                    getCevicheMetricsHelper().emitActionClickEvent("contentStreamingContinue");
                    finish();
                }
            }
        });
        root.addView(continueButton);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel list stays empty until setContentWizard keeps at least one panel that has
        // products, and a failed fetch leaves it empty. In those cases the page finishes without
        // the user seeing it.
        if (!OOBEDataCache.getInstance().hasContentWizardPanels()) {
            Log.i(TAG, "Nothing to offer; moving on");
            finish();
        } else if (getView() != null) {
            // The root layout is not focusable, so focus goes to its focusable child, the continue
            // button, which lets the remote act on it; getView() is checked because the page may
            // have no view.
            getView().requestFocus();
        }
    }

    @Override
    public void onOOBEEntryPageUserFinished() {
        Log.i(TAG, "User finished the content wizard panels");
        // Called by OOBEPanelsPage's Done button just before that page finishes.
        mUserFinishedPanels = true;
    }
}
