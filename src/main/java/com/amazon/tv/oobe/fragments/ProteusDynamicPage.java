/*
 * Base page that renders a Proteus dynamic layout into a container and reacts to the manager's
 * events. onCreateView inflates the container layout. onActivityCreated then finds the content
 * view, refreshes the partner configs, and has a ProteusManager render into that view. Config
 * failures from either stage finish the page. handleEvent maps "moveForward" and "moveBack" onto
 * navigation.
 */
package com.amazon.tv.oobe.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.ftvmoduleflowcontroller.navigation.NavigationController;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.dynamicpage.ProteusManager;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;
import com.amazon.tv.oobe.partner.fragments.PartnerInformationPage;
import com.amazon.tv.oobelibrary.R;

public abstract class ProteusDynamicPage extends Page implements ProteusManager.IListener {

    public ViewGroup mContainer;
    public ProteusManager mProteusManager;

    public ProteusDynamicPage(INavigationController navigationController, String pageId,
                              IPageHelpers pageHelpers) {
        super(navigationController, pageHelpers);
        this.mPageId = pageId;
    }

    /**
     * "moveForward" finishes the page. "moveBack" asks the navigation controller, which must be a
     * NavigationController, to rewind the module and leaves the page open. Any other name logs a
     * warning and finishes.
     */
    public void handleEvent(String eventName) {
        switch (eventName) {
            case "moveForward":
                finish();
                return;
            case "moveBack":
                ((NavigationController) mNavigationController).onModuleRewound();
                break;
            default:
                Log.w(TAG, "Unknown event received, finishing page.");
                finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContainer = (ViewGroup) findView(R.id.content_main);
        // This step requires the page to be a PartnerInformationPage. The configs and data
        // provider come from that subclass.
        PartnerInformationPage page = (PartnerInformationPage) this;
        Activity activity = page.getActivity();
        // When updateConfigs returns false, the page finishes before any ProteusManager exists, so
        // mProteusManager stays null.
        if (!page.mPartnerInfoPageDataProvider.updateConfigs(activity)) {
            page.finish();
            return;
        }
        PartnerInfoPageDataProvider dataProvider = page.mPartnerInfoPageDataProvider;
        // This page is passed as the listener, so parse failures come back through onError.
        mProteusManager = new ProteusManager(getActivity(), dataProvider, this);

        mProteusManager.render(mContainer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_page_container, container, false);
    }

    public void onError() {
        Log.w(TAG, "Error in parsing the configs, finishing the page");
        finish();
    }
}
