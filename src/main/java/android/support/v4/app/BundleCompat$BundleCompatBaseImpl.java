package android.support.v4.app;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.amazon.accessibility.AmazonAccessibilityDelegate;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.tv.oobe.connectivity.ContollerProviderAutoPairManager;
import com.amazon.tv.oobe.connectivity.CsmAutoPairConnectivityManager;
import com.amazon.tv.oobe.connectivity.IAutoPairConnectivityManager;
import com.google.common.base.MoreObjects;

/**
 * The project's shared helper class (it only carries this name; it is not the support library's
 * BundleCompat): log tags, argument checks, equality, the weblab client's metrics, and a few view
 * and device helpers used across the libraries and the setup pages. Compiled from source, it
 * stands in front of the support library's nested class of the same binary name, which only runs
 * below API 18.
 */
public class BundleCompat$BundleCompatBaseImpl {

    private static final String TAG = "BundleCompatBaseImpl";

    /**
     * Longest tag Log.isLoggable accepts.
     */
    private static final int MAX_TAG_LENGTH = 23;

    /**
     * Program name under which the weblab client's metrics are recorded.
     */
    private static final String WEBLAB_METRICS_PROGRAM = "MobileWeblabAndroidClient";

    /**
     * Authority of the controller provider; present where the controller manager pairs remotes.
     */
    private static final String CONTROLLER_PROVIDER_AUTHORITY = "com.amazon.device.controller.provider";

    /**
     * Set by the weblab client when it is created.
     */
    public static Context sApplicationContext;

    // ---- log tags ----

    public static String safeTag1(final String tag) {
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static String getSafeTag(final String tag) {
        return safeTag1(tag);
    }

    public static String getSafeTag(final Class<?> clazz) {
        return safeTag1(clazz.getSimpleName());
    }

    public static String getSafeTag1(final Class<?> clazz) {
        return safeTag1(clazz.getSimpleName());
    }

    public static String getSafeTag2(final Class<?> clazz) {
        return safeTag1(clazz.getSimpleName());
    }

    // ---- checks and value helpers ----

    /**
     * @throws IllegalArgumentException with the message when the condition is false
     */
    public static void isTrue(final boolean condition, final String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean isStringNullOrEmpty(final String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(final Object a, final Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static MoreObjects.ToStringHelper toStringHelper(final Object self) {
        return MoreObjects.toStringHelper(self);
    }

    // ---- weblab client metrics ----

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    private static void record(final String source, final String counterName, final double count,
            final String timerName, final double millis) {
        if (sApplicationContext == null) {
            Log.w(TAG, "No context for metric " + counterName + timerName);
            return;
        }
        final MetricsFactory factory = AndroidMetricsFactoryImpl.getInstance(sApplicationContext);
        final MetricEvent event = factory.createMetricEvent(WEBLAB_METRICS_PROGRAM,
                source == null ? WEBLAB_METRICS_PROGRAM : source);
        if (counterName != null) {
            event.addCounter(counterName, count);
        }
        if (timerName != null) {
            event.addTimer(timerName, millis);
        }
        factory.record(event);
    }

    public static void logMetric(final String name, final String clientId) {
        logMetric(name, clientId, 1);
    }

    public static void logMetric(final String name, final String clientId, final int count) {
        record(clientId, name, count, null, 0);
    }

    public static void incrementPeriodicMetric(final String name, final String clientId,
            final double count) {
        record(clientId, name, count, null, 0);
    }

    public static void logTimerMetric(final String name, final double millis, final String clientId) {
        record(clientId, null, 0, name, millis);
    }

    /**
     * Counts the error and logs its message.
     */
    public static void logErrorMetric(final String name, final String message, final String clientId) {
        Log.e(TAG, name + ": " + message);
        record(clientId, name, 1, null, 0);
    }

    // ---- views ----

    public static void setAmazonAccessibilityDelegate(final View view,
            final AmazonAccessibilityDelegate delegate) {
        if (view != null) {
            view.setAccessibilityDelegate(delegate);
        }
    }

    /**
     * The next-focus id set for the direction on the view or, failing that, on its closest
     * ancestor that sets one; View.NO_ID when none does.
     */
    public static int getClosestNextFocusId(final View view, final int direction) {
        View current = view;
        while (current != null) {
            final int id = getNextFocusId(current, direction);
            if (id != View.NO_ID) {
                return id;
            }
            final ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return View.NO_ID;
    }

    private static int getNextFocusId(final View view, final int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return view.getNextFocusLeftId();
            case View.FOCUS_RIGHT:
                return view.getNextFocusRightId();
            case View.FOCUS_UP:
                return view.getNextFocusUpId();
            case View.FOCUS_DOWN:
                return view.getNextFocusDownId();
            case View.FOCUS_FORWARD:
                return view.getNextFocusForwardId();
            default:
                return View.NO_ID;
        }
    }

    // ---- device ----

    /**
     * The remote-pairing client for this device: the controller manager where its provider is
     * installed, else the connectivity service.
     */
    public static IAutoPairConnectivityManager getConnectivityManager(final Context context) {
        if (context.getPackageManager().resolveContentProvider(CONTROLLER_PROVIDER_AUTHORITY, 0) != null) {
            return new ContollerProviderAutoPairManager(context);
        }
        return new CsmAutoPairConnectivityManager(context);
    }

    /**
     * Parental controls are on when the secure setting holds 1.
     */
    public static boolean isParentalControlsOn(final Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "PARENTAL_CONTROLS_STATE", 0) == 1;
    }
}
