// Stand-in for the device platform's HDMI service manager (the "AmazonHdmiService" system service;
// not available off-device). Display modes are Android's default display's modes; the current
// HDCP version is Settings.Global "hdmi_current_hdcp_version" (0, none, when unset). The host
// registers an instance as the "AmazonHdmiService" system service.
package com.amazon.android.service.hdmi;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;

public class AmazonHdmiServiceManager {
    public static final String KEY_HDCP_VERSION = "hdmi_current_hdcp_version";

    private final Context mContext;

    public AmazonHdmiServiceManager(Context context) {
        mContext = context;
    }

    public Display.Mode[] getAllSupportedModes() {
        final DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        final Display display = dm == null ? null : dm.getDisplay(Display.DEFAULT_DISPLAY);
        return display == null ? null : display.getSupportedModes();
    }

    public int getCurrentHdcpVersion() {
        return Settings.Global.getInt(mContext.getContentResolver(), KEY_HDCP_VERSION, 0);
    }
}
