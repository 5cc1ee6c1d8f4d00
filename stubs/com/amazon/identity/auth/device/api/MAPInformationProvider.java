// Stand-in for the sign-in service's (MAP) device-information content provider base class. The
// app only subclasses it. A query of <authority>/device_info answers one row of the device
// information the sign-in service keeps: the device serial number and device type (from the
// platform build) and the device name (as renamed through CustomerAttributeStore, null before);
// the projection picks columns.
// Any other path answers null.
package com.amazon.identity.auth.device.api;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MAPInformationProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        if (!"device_info".equals(uri.getLastPathSegment())) {
            return null;
        }
        final String[] all = {"device_serial_number", "device_type", "device_name"};
        final Object[] values = {amazon.os.Build.VERSION.SERIAL, amazon.os.Build.VERSION.DEVICE_TYPE_ID,
                MapStore.get(getContext()).getString("device_name")};
        final String[] columns = projection != null ? projection : all;
        final Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            final int index = java.util.Arrays.asList(all).indexOf(columns[i]);
            row[i] = index < 0 ? null : values[index];
        }
        final MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        return 0;
    }
}
