/*
 * Builds the partner information page as a dynamic page under the fixed name
 * native_partnerInformationPage, keeping the provider it is given as a
 * PartnerInfoPageDataProvider.
 */
package com.amazon.tv.oobe.partner.fragments;

import android.annotation.SuppressLint;

import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.dynamicpage.IProteusDynamicPageDataProvider;
import com.amazon.tv.oobe.fragments.ProteusDynamicPage;
import com.amazon.tv.oobe.navigation.INavigationController;
import com.amazon.tv.oobe.partner.PartnerInfoPageDataProvider;

/**
 * The Partner info page, which is dynamically driven
 * as a {@link ProteusDynamicPage}.
 */

@SuppressLint("ValidFragment")
public class PartnerInformationPage extends ProteusDynamicPage {

    public final PartnerInfoPageDataProvider mPartnerInfoPageDataProvider;

    public PartnerInformationPage(final INavigationController navigationController, final IPageHelpers pageHelpers, final IProteusDynamicPageDataProvider webViewDataProvider) {
        super(navigationController, "native_partnerInformationPage", pageHelpers);
        // The cast throws ClassCastException at construction if any other
        // IProteusDynamicPageDataProvider is passed in.
        mPartnerInfoPageDataProvider = (PartnerInfoPageDataProvider) webViewDataProvider;
    }
}
