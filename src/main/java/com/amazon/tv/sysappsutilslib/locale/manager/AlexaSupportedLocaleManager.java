package com.amazon.tv.sysappsutilslib.locale.manager;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.tv.sysappsutilslib.ALog;
import com.amazon.tv.sysappsutilslib.utils.BaseContentObserver;

/**
 * Reads the voice assistant's supported-locale configuration (a JSON document, see
 * {@link AlexaSupportedLocaleConfig}) from the same provider as {@link LocaleSettingManager} and
 * caches it as an {@link AlexaSupportedLocaleInfo}. The value is null whenever the provider is
 * missing or answers nothing usable.
 */
public class AlexaSupportedLocaleManager extends BaseContentObserver {

    private static final String TAG = "AlexaSupportedLocaleManager";
    private static final String COLUMN_SUPPORTED_LOCALES = "supported_locales";

    public final Context mContext;

    public AlexaSupportedLocaleManager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Uri getContentUri() {
        return new Uri.Builder()
            .scheme("content").authority("com.amazon.vizzini")
            .path("alexa_supported_locales")
            .build();
    }

    @Override
    public Object fetchValue() {
        Cursor cursor = null;
        ContentProviderClient client = null;
        try {
            client = mContentResolver.acquireUnstableContentProviderClient(getContentUri());
            if (client == null) {
                ALog.e(TAG, "Unable to query the supported locales content provider");
                return null;
            }
            cursor = client.query(getContentUri(), new String[] { COLUMN_SUPPORTED_LOCALES },
                null /* selection */, null /* selectionArgs */, null /* sortOrder */);
            if (cursor != null && cursor.moveToFirst()) {
                final String json = cursor.getString(cursor.getColumnIndex(COLUMN_SUPPORTED_LOCALES));
                if (json != null) {
                    return new AlexaSupportedLocaleInfo(json);
                }
            }
            Log.w(TAG, "No supported locales found");
        } catch (RemoteException ex) {
            Log.e(TAG, "RemoteException occured querying to content provider - " + ex);
        } catch (Exception ex) {
            // includes a configuration that does not parse
            ALog.e(TAG, "Unable to read the supported locales - " + ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                client.close();
            }
        }
        return null;
    }
}
