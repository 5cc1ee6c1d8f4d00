/*
 * Shadows ActivityManagerNative.getDefault() in Robolectric so the app gets one dynamic-proxy
 * activity manager. getConfiguration hands out a copy of the app's current resource configuration.
 * updateConfiguration sets the JVM default locale and merges the new configuration into the app's
 * resources and into the resources of every activity in Host.activities. Every other method
 * returns the zero value of its return type.
 */
package com.amazon.tv.oobe.host;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.Locale;

/**
 * The system's activity manager as the app reaches it through ActivityManagerNative.getDefault(): it keeps the
 * device configuration, and a new configuration (the locale the user picked) is applied to the app and to its
 * activities, as the device does. Other calls answer with nothing, as the test environment does.
 */
@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
public class HostActivityManager {
    /**
     * Built once and shared by every getDefault() call, so all callers talk to the same manager.
     */
    private static final IActivityManager MANAGER = (IActivityManager) Proxy.newProxyInstance(
            IActivityManager.class.getClassLoader(), new Class<?>[] {IActivityManager.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getConfiguration":
                        // A copy, so a caller can edit it freely; the app only changes once that
                        // copy comes back through updateConfiguration.
                        return new Configuration(Host.app().getResources().getConfiguration());
                    case "updateConfiguration":
                        apply((Configuration) args[0]);
                        return true;
                    default:
                        // A proxy method with a primitive return type cannot return null without
                        // an exception, so it gets a zero value instead.
                        return defaultValue(method.getReturnType());
                }
            });

    @Implementation
    protected static IActivityManager getDefault() {
        return MANAGER;
    }

    @SuppressWarnings("deprecation")
    private static void apply(Configuration config) {
        LocaleList locales = config.getLocales();
        // An empty locale list keeps the current default locale; the rest of the configuration is
        // still applied.
        if (!locales.isEmpty()) {
            Locale.setDefault(locales.get(0));
        }
        update(Host.app().getResources(), config);
        for (Activity activity : Host.activities) {
            update(activity.getResources(), config);
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Configuration config) {
        Configuration updated = new Configuration(resources.getConfiguration());
        // updateFrom copies only the fields the incoming configuration defines, so a locale-only
        // change leaves density and screen size as they were.
        updated.updateFrom(config);
        resources.updateConfiguration(updated, resources.getDisplayMetrics());
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == short.class || type == byte.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == char.class) {
            return '\0';
        }
        // Reference and void return types get null.
        return null;
    }
}
