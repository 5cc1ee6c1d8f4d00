/*
 * This page is never shown: moving forward applies the demo device locale, falling back to en_US,
 * and returns true so the page is skipped, and it is also skipped when moving back.
 */
package com.amazon.tv.oobe.fragments;

import com.amazon.tv.oobe.DemoModeHelper;
import com.amazon.tv.oobe.OOBEApplication;
import com.amazon.tv.oobe.OOBEMultipageActivity;

import java.util.Locale;

/**
 * Determine the locale of the demo unit.
 */
public class DemoLocalePage extends LocalePageBase {

    public DemoLocalePage(NavigationManager navigationManager) {
        super(navigationManager);
    }

    @Override
    public boolean skippingForward(OOBEMultipageActivity oobeActivity) {
        final DemoModeHelper demoModeHelper = OOBEApplication.getInstance().getDemoModeHelper();
        final String locale = demoModeHelper.getDemoDeviceLocale(Locale.US.toString());
        setLocale(locale);

        return true;
    }

    @Override
    public boolean skipWhenRewinding() {
        return true;
    }

}
