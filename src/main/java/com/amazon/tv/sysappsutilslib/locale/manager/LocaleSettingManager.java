/*
 * Reads and writes a locale setting, a primary locale plus secondary locales, stored in a content
 * provider at a fixed content URI, and compares it with the device default locale. fetchValue
 * queries the provider's first row and builds a LocaleSetting, or returns null when the provider
 * is unavailable, the row is missing, the primary code is null or an exception is thrown.
 * updateAlexaLocaleContentProvider turns a setting into ContentValues and writes it to the
 * provider. Both provider paths acquire an unstable client per call and release it in finally.
 */
package com.amazon.tv.sysappsutilslib.locale.manager;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.metrics.MetricsReporter;
import com.amazon.tv.sysappsinternal.FireTvSysappsLibFactory;
import com.amazon.tv.sysappsinternal.GenericSettings;
import com.amazon.tv.sysappsutilslib.ALog;
import com.amazon.tv.sysappsutilslib.locale.LocaleSetting;
import com.amazon.tv.sysappsutilslib.locale.LocaleUtils;
import com.amazon.tv.sysappsutilslib.utils.BaseContentObserver;

import java.util.List;
import java.util.Locale;

/**
 * Represents the Locale Setting on this TV Device and provides reading and update methods
 */
public class LocaleSettingManager extends BaseContentObserver {

    /**
     * Log tag and provider column names
     */
    private static final String TAG = "LocaleSettingManager";
    /**
     * These names serve both as the query projection and as the ContentValues keys, so they must
     * match the provider's columns.
     */
    private static final String COLUMN_PRIMARY_LOCALE = "requested_primary_locale";
    private static final String COLUMN_SECONDARY_LOCALES = "requested_secondary_locales";

    /**
     * Context and services
     */
    public final Context mContext;
    public final GenericSettings mGenericSettings;

    /**
     * mContentResolver, used by both provider methods, is inherited from the base observer built
     * with this same context.
     */
    public LocaleSettingManager(Context context) {
        super(context);
        mContext = context;
        mGenericSettings = FireTvSysappsLibFactory.getInstance("defaultImpl")
            .createGenericSettings(mContext);
    }

    @Override
    public Uri getContentUri() {
        // Content URI for the Vizzini Alexa locale setting provider
        return new Uri.Builder()
            .scheme("content").authority("com.amazon.vizzini")
            .path("alexa_locale_setting")
            .build();
    }

    @Override
    public Object fetchValue() {
        Cursor cursor = null;
        ContentProviderClient client = null;
        String[] columns = { COLUMN_PRIMARY_LOCALE, COLUMN_SECONDARY_LOCALES };
        // Read the Alexa locale setting from the Vizzini provider
        LocaleSetting setting = null;
        try {
            // An unstable client makes a crash of the provider's process surface here as a
            // RemoteException instead of taking this process down with it.
            client = mContentResolver
                    .acquireUnstableContentProviderClient(getContentUri());
            if (client == null) {
                ALog.e(TAG,"Unable to query the Vizzini locale content provider");
                MetricsReporter.logCounterMetric(mContext.getPackageName(), mContext,
                        "VIZZINI_LOCALE_SETTING_PROVIDER_NOT_AVAILABLE", TAG);
                // Returns null early, skipping the invalid-setting log below; finally still runs,
                // but with nothing to close.
                return setting;
            }

            // With no selection, every row is returned, but only the first row is read.
            cursor = client.query(getContentUri(), columns,
                null /* selection */, null /* selectionArgs */, null /* sortOrder */);

            // A null or empty cursor leaves setting null, which is logged as invalid after the try
            // block.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the provider lacks the column.
                int primaryLocaleIndex = cursor.getColumnIndex(COLUMN_PRIMARY_LOCALE);
                int secondaryLocalesIndex = cursor.getColumnIndex(COLUMN_SECONDARY_LOCALES);

                String localeCode = cursor.getString(primaryLocaleIndex);
                String secondaryLocaleCodes = cursor.getString(secondaryLocalesIndex);

                if (localeCode != null) {
                    // For example, "en-US" becomes Locale en_US, while the secondary codes are
                    // parsed by LocaleUtils.
                    final Locale primaryLocale = Locale.forLanguageTag(localeCode);
                    final List<Locale> secondaryLocales = LocaleUtils
                        .getLocalesFromCode(secondaryLocaleCodes);
                    setting = new LocaleSetting(primaryLocale, secondaryLocales);
                } else {
                    if (ALog.isLoggable(TAG, Log.WARN)) {
                        Log.w(TAG,"Alexa primary locale found to be null");
                    }
                    // A null primary code yields only a warning, not the invalid-setting error
                    // log.
                    return setting;
                }
            }
        } catch (RemoteException ex) {
            // Ensure Remote Exceptions (in case of crashes of Vizzini process etc) do not
            // cause a crash
            Log.e(TAG,"RemoteException occured querying to content provider - " + ex);
        } catch (Exception ex) {
            // Any other failure is logged and falls through, so null is returned when it is thrown
            // before the setting is built.
            ALog.wtf(TAG,"Unknown exception occured - " + ex);
        } finally {
            // The cursor is closed before its client is released.
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.release();
            }
        }
        if (setting == null) {
            ALog.e(TAG,"Invalid locale setting found");
        }
        return setting;
    }

    // ************************* ALEXA'S LOCALE PROVIDER SETTINGS SPECIFIC METHODS **********************
    public final ContentValues getContentValuesForAlexaLocale(LocaleSetting setting) {
        // Null codes from the setting are stored as null column values.
        final String secondaryLocaleCodes = setting.getSecondaryLocalesCode();
        final String primaryLocaleCode = setting.getPrimaryLocaleCode();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PRIMARY_LOCALE, primaryLocaleCode);
        contentValues.put(COLUMN_SECONDARY_LOCALES, secondaryLocaleCodes);
        return contentValues;
    }

    /**
     * Returns the code of the current device locale, keeping the stored secondary locales only
     * when the stored setting is a DLS pair with the same primary locale. For example, with a
     * stored en_US pair and device default en_US, the stored setting's code is returned; if the
     * default is de_DE, the code comes from a new setting with primary de_DE and no secondaries.
     */
    public String getCurrentLocaleSettingCode() {
        final Locale currentLocale = Locale.getDefault();
        // The cast relies on the base observer's value being a LocaleSetting or null.
        final LocaleSetting existingLocaleSetting = (LocaleSetting) getValue();
        final LocaleSetting localeSetting;
        if (existingLocaleSetting != null && existingLocaleSetting.isDLSPair()
                && existingLocaleSetting.primaryLocale.equals(currentLocale)) {
            // Preserve secondary locale
            localeSetting = existingLocaleSetting;
        } else {
            localeSetting = new LocaleSetting(currentLocale, null);
        }
        return LocaleUtils.getLocaleCode(localeSetting);
    }

    /**
     * Returns whether the primary locale of the given setting differs from the device's
     * current default locale.
     * @param localeSetting the setting to compare with the device locale
     */
    public boolean shouldUpdateDeviceLocale(LocaleSetting localeSetting) {
        boolean shouldUpdate = false;
        final Locale currentDeviceLocale = Locale.getDefault();
        // localeSetting and its primaryLocale must be non-null; Locale.equals compares language,
        // country and variant, so en_US and en_GB differ.
        shouldUpdate = !localeSetting.primaryLocale.equals(currentDeviceLocale);

        return shouldUpdate;
    }

    /**
     * Returns true only when the provider reports at least one updated row; a missing client, zero
     * rows or any exception all give false.
     */
    public boolean updateAlexaLocaleContentProvider(LocaleSetting setting) {
        boolean success = false;
        ContentProviderClient client = null;
        try {
            client = mContentResolver
                    .acquireUnstableContentProviderClient(getContentUri());
            if (client == null) {
                ALog.e(TAG,"Unable to update the Vizzini locale content provider");
                MetricsReporter.logCounterMetric(mContext.getPackageName(), mContext,
                    "VIZZINI_LOCALE_SETTING_PROVIDER_NOT_AVAILABLE", TAG);
                return false;
            }
            // A null setting fails here, in the generic catch below, and the method returns false.
            ALog.i(TAG,String.format("Updating alexa primary locale to %s secondary locale to"
                + " %s", setting.getPrimaryLocaleCode(), setting.getSecondaryLocalesCode()));

            ContentValues contentValues = getContentValuesForAlexaLocale(setting);
            // With no where clause, the provider decides which rows receive the values.
            int rows = client.update(getContentUri(), contentValues, null, null);
            if (rows > 0) {
                Log.i(TAG,"Update Alexa setting success, Rows updated - " + rows);
                success = true;
            } else {
                Log.e(TAG,"No rows updated");
            }
        } catch (RemoteException ex) {
            // Ensure Remote Exceptions (in case of crashes of Vizzini process etc) do not
            // cause a crash
            ALog.e(TAG,"RemoteException occured querying to content provider - "
                + ex);
        } catch (Exception ex) {
            ALog.wtf(TAG,"Unknown exception occured - " + ex);
        } finally {
            // Release runs on every path, including the early return when no client was acquired.
            if (client != null) {
                client.release();
            }
        }

        return success;
    }
}
