package com.amazon.tv.oobe.fragments;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.backup.BackupManager;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.oobe.OOBEApplication;

import java.util.Locale;
import com.amazon.tv.oobe.IPageHelpers;
import com.amazon.tv.oobe.navigation.INavigationController;

/**
 * LocalePageBase contains the base functionality for setting the device locale.
 */
public class LocalePageBase extends Page {

    public LocalePageBase(NavigationManager navigationManager) {
        super(navigationManager);
    }

    /**
     * Flow-based form.
     */
    public LocalePageBase(final INavigationController navigationController,
            final IPageHelpers pageHelpers) {
        super(navigationController, pageHelpers);
    }

    /**
     * Sets the locale of the current device and informs the activity manager,
     * unless the locale has not changed.
     *
     * @param newLocale The new locale to use, in the form language or language_REGION.
     * @return True if the locale changed and false otherwise.
     */
    protected boolean setLocale(String newLocale) {
        boolean result = false;

        // The comparison ignores case, so "en_us" against "en_US" changes nothing and returns
        // false.
        if (!newLocale.equalsIgnoreCase(Locale.getDefault().toString())) {
            // "de" gives language "de" and an empty region. "en_GB" gives "en" and "GB". Any
            // further parts are ignored.
            String[] languageRegion = newLocale.split("_");
            final String language = languageRegion[0];
            String region = "";
            if (languageRegion.length > 1) {
                region = languageRegion[1];
            }

            IActivityManager am = ActivityManagerNative.getDefault();

            try {
                // The session flag is cleared before the configuration update is sent.
                OOBEApplication.getInstance().rememberSession(false);
                Configuration config = am.getConfiguration();
                config.setLocale(new Locale(language, region));
                am.updateConfiguration(config);
                // Marks settings data as changed for the backup service.
                BackupManager.dataChanged("com.android.providers.settings");
                result = true;
            } catch (RemoteException e) {
                // The locale is left as it was, and false is returned.
                Log.w(TAG, "Couldn't update Locale", e);
            }
        }

        return result;
    }
}
