/*
 * Adds the app's own version name as a request attribute on a remote configuration manager, on top
 * of what the parent Android client context decorator attaches. ArcusConfigurationManager builds a
 * new instance for each sync and calls decorate just before sync, so the attribute goes out with
 * that request.
 */
package com.amazon.tv.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.tv.util.Utils;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;
import com.amazonaws.mobileconnectors.remoteconfiguration.clientcontextdecorator.RemoteConfigurationAndroidClientContextDecorator;

/**
 * Class responsible for attaching Launcher specific meta data to the Cloud request, such as
 * Launcher's version name.
 */
public class LauncherClientDecorator extends RemoteConfigurationAndroidClientContextDecorator {

    public static final String TAG = Utils.safeTag(LauncherClientDecorator.class.getSimpleName());
    public final Context context;

    public LauncherClientDecorator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RemoteConfigurationManager decorate(RemoteConfigurationManager manager) {
        // The parent's attributes are added first, and the version name is then added to the same
        // manager.
        super.decorate(manager);
        PackageManager packageManager = context.getPackageManager();
        String versionName;
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Log.e(TAG, "Package manager was not able to find the version name for Launcher. Using \"unknown\"");
            // The fallback keeps the attribute present with a fixed value even when the package
            // lookup fails.
            versionName = "unknown";
        }
        manager.openAttributes().addAttribute("LauncherVersionName", versionName);
        return manager;
    }
}
