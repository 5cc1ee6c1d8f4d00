package com.amazon.tv.oobe.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.view.InputDevice;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's controller app: its provider of paired controllers (content://com.amazon.device.controller.provider
 * /device), one row per controller with the type flags in column 1 and the serial number in column 6, the columns
 * the app reads by position. Installed by {@link #pair}; read-only. A paired controller is connected: the device has
 * it as an external input device (a remote, type 1, has a d-pad; others are game controllers).
 */
public class PairedDevices extends OtherAppProvider {
    public static final String AUTHORITY = "com.amazon.device.controller.provider";
    private static final String[] COLUMNS = {"_id", "type", "name", "address", "vendor", "product", "serial"};
    static final List<Object[]> rows = new ArrayList<>();

    /** A controller of the given type flags is paired with the device and connected to it. */
    public static void pair(int type, String serial) {
        try (ContentProviderClient installed = Host.app().getContentResolver().acquireContentProviderClient(AUTHORITY)) {
            if (installed == null) {
                rows.clear();
                Robolectric.setupContentProvider(PairedDevices.class, AUTHORITY);
            }
        }
        rows.add(new Object[] {rows.size() + 1, type, "controller " + serial, "", 0, 0, serial});
        shadowOf(Host.app().getSystemService(InputManager.class)).addInputDevice(new InputDevice.Builder()
                .setId(100 + rows.size()).setName("controller " + serial).setDescriptor(serial).setExternal(true)
                .setSources(type == 1 ? InputDevice.SOURCE_DPAD | InputDevice.SOURCE_KEYBOARD : InputDevice.SOURCE_GAMEPAD)
                .build());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        rows.forEach(cursor::addRow);
        return cursor;
    }
}
