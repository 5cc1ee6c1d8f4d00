// Stand-in for the remote configuration client's Android client-context decorator: adds the
// app's client context (its package name) to a manager's request attributes.
package com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator;

import android.content.Context;

import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

public class RemoteConfigurationAndroidClientContextDecorator {
    private final Context mContext;

    public RemoteConfigurationAndroidClientContextDecorator(final Context context) {
        mContext = context;
    }

    public RemoteConfigurationManager decorate(final RemoteConfigurationManager manager) {
        if (mContext != null) {
            manager.openAttributes().addAttribute("clientPackageName", mContext.getPackageName());
        }
        return manager;
    }
}
