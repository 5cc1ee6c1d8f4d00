/*
 * Creates the client context decorator that adds country of purchase, device model and OEM model
 * attributes to remote config requests; CloudConfigFetchWrapper passes a factory to each sync task
 * it builds.
 */
package com.amazon.tv.oobe.config.arcus;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator.RemoteConfigurationAndroidClientContextDecorator;

/**
 * Factory for OOBERemoteConfigurationAndroidClientContextDecorator objects.
 */
public class OOBERemoteConfigurationAndroidClientContextDecorator_Factory {

    /**
     * Creates a new OOBERemoteConfigurationAndroidClientContextDecorator.
     *
     * @param context Application context.
     * @return OOBERemoteConfigurationAndroidClientContextDecorator
     */
    public RemoteConfigurationAndroidClientContextDecorator createRemoteConfigurationAndroidClientContextDecorator(
            Context context
    ) {
        // Returns a new decorator per call, typed as the library base class.
        return new OOBERemoteConfigurationAndroidClientContextDecorator(context);
    }
}
