package com.amazon.tv.oobe.host;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's video app, which a TV of this kind comes with: its membership provider (content://com.amazon.avod.prime)
 * answers that the account has no membership (prime_status) and takes an offer request at the address asked, with
 * no offer to show.
 */
public class VideoApp extends OtherAppProvider {
    public static final String AUTHORITY = "com.amazon.avod.prime";

    /** Installs the video app's provider unless it is there. */
    static void install() {
        try (ContentProviderClient installed = Host.app().getContentResolver().acquireContentProviderClient(AUTHORITY)) {
            if (installed == null) {
                Robolectric.setupContentProvider(VideoApp.class, AUTHORITY);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (!"prime_status".equals(uri.getLastPathSegment())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"status"});
        cursor.addRow(new Object[] {"false"});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return uri;
    }
}
