/*
 * Lists the content wizard panels handed in at construction in one scrollable column: for each
 * panel a large title and then the name of each of its products, followed by a Done button. Done
 * notifies the registered listener, if one is set, and finishes the page. onResume finishes the
 * page straight away when there are no panels.
 */
package com.amazon.venezia.oobe.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.appstoretvservice.ContentWizardPanel;
import com.amazon.appstoretvservice.ContentWizardProduct;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.fragments.Page;
import com.amazon.tv.oobe.navigation.INavigationController;

import java.util.List;

/**
 * The app store's panels in setup: each panel's title and the apps it offers. Done finishes the
 * page and tells the entry page.
 */
@SuppressLint("ValidFragment")
public class OOBEPanelsPage extends Page {

    /**
     * Told when the user is done with the panels.
     */
    public interface OnOOBEEntryPageUserFinishListener {
        void onOOBEEntryPageUserFinished();
    }

    public final Context mContext;

    public final List<ContentWizardPanel> mPanelList;

    /**
     * Set from outside after construction. When it is null, Done still finishes the page, just
     * without notifying anyone.
     */
    public OnOOBEEntryPageUserFinishListener onOOBEentryPageUserFinishListener;

    public OOBEPanelsPage(INavigationController navigationController, IPageHelpers pageHelpers,
            Context context, List<ContentWizardPanel> panelList) {
        super(navigationController, "native_oobePanelsPage", true, pageHelpers);
        mContext = context;
        mPanelList = panelList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Builds one flat column. For example, two panels with three and one products give 2
        // titles, 4 product names and the button, 7 children in all.
        for (ContentWizardPanel panel : mPanelList) {
            final TextView panelTitle = new TextView(context);
            panelTitle.setTextSize(24);
            panelTitle.setText(panel.getPanelTitle());
            list.addView(panelTitle);
            for (ContentWizardProduct product : panel.getContentWizardProducts()) {
                final TextView productName = new TextView(context);
                productName.setText(product.productName);
                list.addView(productName);
            }
        }
        final Button doneButton = new Button(context);
        doneButton.setText(android.R.string.ok);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    // The listener runs before finish(), so the entry page has its flag set by the
                    // time this page leaves.
                    if (onOOBEentryPageUserFinishListener != null) {
                        onOOBEentryPageUserFinishListener.onOOBEEntryPageUserFinished();
                    }
                    finish();
                }
            }
        });
        list.addView(doneButton);
        // A ScrollView takes a single child, so the whole column goes in as one view and can
        // scroll when the panels overflow the screen.
        final ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no panels there is nothing to show.
        if (mPanelList == null || mPanelList.isEmpty()) {
            // With a null or empty list the page finishes itself rather than show a lone Done
            // button.
            finish();
        }
    }
}
