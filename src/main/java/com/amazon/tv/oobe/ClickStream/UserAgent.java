package com.amazon.tv.oobe.ClickStream;

import android.os.Build;

import com.amazon.tv.config.DeviceInfo;

/**
 * UserAgent is to provide UserAgent information for OOBE ClickStream metrics.
 * It holds the HTTP User-Agent recorded as DataValue in the ClickStream metrics event.
 */
public class UserAgent {
    /**
     * These are read once at class load from the platform build values and become parts of the
     * user agent.
     */
    public static final String DEVICE_NAME = Build.PRODUCT;
    public static final String OS_VERSION = amazon.os.Build.VERSION.FIREOS;
    public static final String APP_TYPE = Build.TYPE;

    public final DeviceInfo mDeviceInfo;
    public final int mAppVersion;

    /**
     * Null until ClickStreamReporter records its first event. After that it is reused unchanged.
     */
    public String mUserAgent;

    /**
     * Creates an instance of UserAgent for the use of ClickStream metrics.
     * @param deviceInfo The instance of DeviceInfo to provide device information for UserAgent.
     * @param appVersion The application version of current OOBE application.
     */
    public UserAgent(DeviceInfo deviceInfo, int appVersion) {
        mDeviceInfo = deviceInfo;
        mAppVersion = appVersion;
    }
}
