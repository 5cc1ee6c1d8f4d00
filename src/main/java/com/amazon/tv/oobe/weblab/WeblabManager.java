/*
 * Wraps a mobile weblab client so the app can read experiment treatments, record triggers and
 * refresh allocations, and is marked for public export by the JSModule annotation. init builds the
 * process-wide instance and creates the client from client attributes, a runtime configuration and
 * a session id. The instance is stored whether or not that succeeds, but the static
 * isWeblabClientConnected flag is set only on success. getTreatment, getTreatmentAndRecordTrigger,
 * recordTrigger and refresh check that flag first and fall back to C_DEFAULT, a no-op or a false
 * callback when it is unset. refresh does its client work on a background thread and reports back
 * through Callback.
 */
package com.amazon.tv.oobe.weblab;

import amazon.os.Build;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.tv.oobe.annotations.JSModule;
import com.amazon.tv.oobe.metrics.MetricsReporter;
import com.amazon.tv.sysappsinternal.SystemPropertyUtil;
import com.amazon.tv.util.UserLocationManager;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.MobileWeblabTreatmentAndTriggerResult;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@JSModule(exportType = JSModule.ExportType.PUBLIC)
public class WeblabManager {
    public static final String TAG = "OOBE-Lib.WeblabManager";

    /**
     * Evaluates to "WeblabManager" and is passed as the last argument of most counter metrics; the
     * treatment-read metrics pass TAG instead.
     */
    public static final String METRICS_TAG = WeblabManager.class.getSimpleName();

    // This property can be used to specify if pilot endpoint should be used for fetching weblabs.
    public static final String USE_PILOT_ENDPOINT_KEY = "usePilotEndpointForWeblab";

    /**
     * Compared exactly, so any other property value, including an absent one, selects the
     * production endpoint.
     */
    public static final String USE_PILOT_ENDPOINT_VALUE = "true";

    /**
     * Passed as the application name on every counter metric this class logs.
     */
    public static final String APPLICATION_NAME = "BuellerOOBE";

    /**
     * Joins the parts of per-weblab metric names, for example "WeblabTriggered" + "_" + weblab +
     * "_" + treatment.
     */
    public static final String UNDERSCORE = "_";

    /**
     * Static and shared by every instance, including those made by the two-argument getInstance,
     * so those instances are gated by whatever init or setIsWeblabClientConnected last set.
     */
    public static volatile boolean isWeblabClientConnected = false;

    // singleton instance
    public static volatile WeblabManager sInstance;

    public Context mContext;
    public IMobileWeblabClient mWeblabClient;

    /**
     * Static, so every createWeblabClient call replaces the account manager seen by all instances.
     */
    public static MAPAccountManager mMapAccountManager;

    /**
     * Receives the outcome of refresh; it may run on the caller's thread when the client is not
     * connected, or on the background thread otherwise.
     */
    public interface Callback {
        void execute(boolean result);
    }

    /**
     * Leaves mWeblabClient null until createWeblabClient runs; init uses this constructor.
     */
    public WeblabManager(Context context) {
        mContext = context;
    }

    /**
     * Takes an existing client without calling createWeblabClient or changing the connected flag.
     */
    public WeblabManager(Context context, IMobileWeblabClient weblabClient) {
        mContext = context;
        mWeblabClient = weblabClient;
    }

    /**
     * Init the weblab manager. This needs to be called before getInstance
     */
    public static void init(Context context) {
        // Holding the class lock makes the null check and the assignment to sInstance one step, so
        // concurrent init calls cannot both pass the check.
        synchronized (WeblabManager.class) {
            if (sInstance != null) {
                throw new IllegalStateException("WeblabManager is already initialized");
            }

            WeblabManager weblabManager = new WeblabManager(context);
            try {
                weblabManager.createWeblabClient();
                // Reached only if createWeblabClient returns normally; since mWeblabClient is
                // assigned last there, a failure leaves it null and the flag false.
                isWeblabClientConnected = true;
            } catch (Exception exception) {
                Log.wtf(TAG, "Exception occurred during initialization; Further API calls to weblab manager will be no-op.",
                        exception);
            } finally {
                // Runs even after a failure, so getInstance works afterwards and callers get the
                // fallback behaviour instead of an exception.
                sInstance = weblabManager;
            }
        }
    }

    /**
     * Check if |getInstance| is ready to be used.
     */
    public static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * static getInstance method for WeblabManager
     *
     */
    public static WeblabManager getInstance() {
        if (!isInitialized()) {
            // Thrown until init has run or setsInstance has stored a value.
            throw new IllegalStateException("WeblabManager has to be initialized before it can be used");
        }
        return sInstance;
    }

    /**
     * Creates a new, non-singleton WeblabManager around the given client.
     */
    public static WeblabManager getInstance(Context context, IMobileWeblabClient client) {
        // The result is not stored in sInstance, but it still reads the shared static connected
        // flag.
        return new WeblabManager(context, client);
    }

    private MobileWeblabClientAttributes getClientAttributes() {
        // The platform SDK level is sent as the OS version string, for example "22" for SDK 22.
        final String osVersion = Integer.toString(Build.VERSION.SDK_INT);
        final String appVersionCode = Integer.toString(getAppVersionCode(mContext));
        final MobileWeblabClientAttributes weblabClientAttributes = new MobileWeblabClientAttributes(
                "Main",
                "FireTvOOBE",
                appVersionCode,
                WeblabConstants.OS_VERSION,
                osVersion,
                MobileWeblabDomain.PROD);

        Log.i(TAG, "OS_VERSION:" + osVersion + " appVersionCode:" + appVersionCode);
        for (final String weblab : WeblabConstants.WEBLABS) {
            // C_DEFAULT is the same value the treatment methods return when the client is not
            // connected.
            weblabClientAttributes.addWeblab(weblab, "C_DEFAULT");
        }
        return weblabClientAttributes;
    }

    private MobileWeblabRuntimeConfiguration getRuntimeConfigurations() {
        MobileWeblabRuntimeConfiguration configuration = new MobileWeblabRuntimeConfiguration(
                MobileWeblabRuntimeConfiguration.DEFAULT_TTL,
                1,
                4,
                MobileWeblabRuntimeConfiguration.DEFAULT_CACHE_POLICY,
                MobileWeblabRuntimeConfiguration.DEFAULT_ENDPOINT,
                false,
                true,
                MobileWeblabRuntimeConfiguration.DEFAULT_REPOSITORY_TYPE,
                mContext.getDir("weblab", Context.MODE_PRIVATE).getAbsolutePath().toString());
        // getWeblabEndpoint returns GAMMA or PROD, and the result overrides the default endpoint
        // passed to the constructor above.
        MobileWeblabServiceEndpoint weblabEndpoint = getWeblabEndpoint();
        if (weblabEndpoint == null) {
            throw new IllegalArgumentException("endpoint cannot be null.");
        }
        configuration.mEndpoint = weblabEndpoint;
        // Set after construction on the public field; the constructor arguments are left as they
        // are.
        configuration.mCleanUpAtInit = true;
        return configuration;
    }

    private static int getAppVersionCode(Context context) {
        String packageName = context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The wrapped exception propagates out of createWeblabClient into init's catch,
            // leaving the manager unconnected.
            throw new RuntimeException(e);
        }
    }

    private MobileWeblabServiceEndpoint getWeblabEndpoint() {
        String value = SystemPropertyUtil.getProperty(USE_PILOT_ENDPOINT_KEY, null);

        // Calling equals on the constant makes a null property value fall through to PROD without
        // a NullPointerException.
        if (USE_PILOT_ENDPOINT_VALUE.equals(value)) {
            Log.i(TAG, "Using Gamma endpoint for getting weblab allocations");
            return MobileWeblabServiceEndpoint.GAMMA;
        }

        return MobileWeblabServiceEndpoint.PROD;
    }

    /**
     * Returns all registered weblabs with controls.
     *
     * @return Map where Key is weblab name and value is the corresponding treatment.
     */
    public Map<String, String> getRegisteredWeblabs() {
        // This is not gated by the connected flag. Without mWeblabClient it returns an empty map, and it
        // needs the attributes to be a MobileWeblabClientAttributes for the cast to succeed.
        if (mWeblabClient == null) {
            Log.i(TAG, "Handling getRegisteredWeblabs as no-op call due to init failure; Returning empty map.");
            return new HashMap<String, String>();
        }
        MobileWeblabClientAttributes clientAttributes = (MobileWeblabClientAttributes) (mWeblabClient.getIMobileWeblabClientAttributes());
        return clientAttributes.getWeblabs();
    }

    /**
     * Get allowed treatment value for given weblab. If the weblab is set up correctly, treatment was
     * returning by the weblab service, it is returned here.
     *
     * @param weblabName
     */
    public String getTreatment(String weblabName) {
        // The client is dereferenced without a null check, so this relies on the flag being true
        // only when a client exists.
        if (isWeblabClientConnected) {
            IMobileWeblab weblab = mWeblabClient.getWeblab(weblabName);
            String treatment = weblab.getTreatmentAssignment();
            Log.i(TAG, "Received treatment : " + treatment + " for weblab : " + weblabName);
            MetricsReporter.logCounterMetric(APPLICATION_NAME, mContext,
                    "WeblabGetTreatmentCount" + UNDERSCORE + weblabName + UNDERSCORE + treatment, TAG);
            return treatment;
        } else {
            final String defaultTreatment = "C_DEFAULT";
            Log.i(TAG, "Handling getTreatment as no-op call due to init failure; Returning default treatment.");

            return defaultTreatment;
        }
    }

    /**
     * Record treatment used by customer, representing that they would have experienced the treatment
     * regardless of what weblab caching mechanism is used.
     *
     * @param weblabName
     * @return treatment that was recorded
     **/
    public String getTreatmentAndRecordTrigger(String weblabName) {
        if (isWeblabClientConnected) {
            IMobileWeblab weblab = mWeblabClient.getWeblab(weblabName);
            // The result of getTreatmentAndRecordTrigger is cast to
            // MobileWeblabTreatmentAndTriggerResult to reach its mTreatment field.
            String treatment = ((MobileWeblabTreatmentAndTriggerResult) weblab.getTreatmentAndRecordTrigger()).mTreatment;
            Log.i(TAG, "Received treatment : " + treatment + " for weblab : " + weblabName);
            MetricsReporter.logCounterMetric(APPLICATION_NAME, mContext,
                    "WeblabGetTreatmentAndRecordTriggerCount" + UNDERSCORE + weblabName + UNDERSCORE + treatment, TAG);
            return treatment;
        } else {
            final String defaultTreatment = "C_DEFAULT";
            Log.i(TAG, "Handling getTreatmentAndRecordTrigger as no-op call due to init failure; "
                    + "Returning default treatment.");

            return defaultTreatment;
        }
    }

    /**
     * Logs the weblab trigger for provided weblab if weblab is added to this client.
     *
     * @param weblabName
     */
    public void recordTrigger(String weblabName) {
        if (isWeblabClientConnected) {
            IMobileWeblab weblab = mWeblabClient.getWeblab(weblabName);
            // Read before recordTrigger so the log line shows the assignment in effect when the
            // trigger was recorded.
            final String treatmentAssignment = weblab.getTreatmentAssignment();
            weblab.recordTrigger();
            Log.i(TAG, "Recording trigger for weblab:" + weblabName + " with assignment:" + treatmentAssignment);
            MetricsReporter.logCounterMetric(APPLICATION_NAME, mContext,
                    "WeblabTriggered" + UNDERSCORE + weblabName + UNDERSCORE + weblab.getTreatmentAssignment(), METRICS_TAG);
        } else {
            Log.i(TAG, "Handling recordTrigger as no-op call due to init failure; Returning back to the calling function.");
            return;
        }
    }

    public void createWeblabClient() {
        // update the session id with metric factory
        String sessionId = AndroidMetricsFactoryImpl.getInstance(mContext).getSessionID();
        // When the metrics factory has no session id, a counter is logged and a fixed fallback id
        // is used so client creation can go on.
        if (sessionId.isEmpty()) {
            Log.i(TAG, "Using default session id");
            MetricsReporter.logCounterMetric(APPLICATION_NAME, mContext, "WeblabDefaultSessionIdUsed", METRICS_TAG);
            sessionId = "123-1234567-1234567";
        }
        Log.i(TAG, "Session ID from Metric factory : " + sessionId);
        mMapAccountManager = new MAPAccountManager(mContext);
        // getClientAttributes and getRuntimeConfigurations are evaluated first; any exception from
        // them or from the factory leaves mWeblabClient unassigned.
        mWeblabClient = MobileWeblabClientFactory.createMobileWeblabClient(
                getClientAttributes(),
                getRuntimeConfigurations(),
                sessionId,
                UserLocationManager.getPreferredMarketplaceOrDefault(),
                mMapAccountManager.getAccount(),
                mContext);
    }

    /**
     * Add weblabs to client; then refresh cache of weblabs+treatments.
     *
     * @param callback                         will be executed with the boolean arg representing success status of refresh
     * @param preferredMarketplace             updated preferred market place
     * @param activeCustomerDirectedId         account id
     * @param activeWeblabsSetToRefresh        additional weblabs to be refreshed, pass as empty set if nothing needs to be added
     */
    public void refresh(final Callback callback, final String preferredMarketplace, final String activeCustomerDirectedId,
            final Set<String> activeWeblabsSetToRefresh) {
        if (!isWeblabClientConnected) {
            Log.i(TAG, "Handling refreshCustomerInfo as no-op call due to init failure; "
                    + "Taking refreshCustomerInfoResult as false; Returning Back.");
            // In this branch the callback runs on the caller's thread, before refresh returns.
            if (callback != null) {
                callback.execute(false);
            }
            return;
        }
        // create thread and execute work
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The account and marketplace are set on the client before update so the refreshed
                // allocations match them.
                mWeblabClient.setDirectedId(activeCustomerDirectedId);
                mWeblabClient.setMarketplaceId(preferredMarketplace);
                if (activeWeblabsSetToRefresh != null) {
                    for (String weblab : activeWeblabsSetToRefresh) {
                        // Extra weblabs are registered with C_DEFAULT before update, so they are
                        // included in the refresh.
                        mWeblabClient.addWeblab(weblab, "C_DEFAULT");
                    }
                }
                // Starts as false, so if update throws, the callback reports failure.
                boolean refreshCustomerInfoSuccess = false;
                try {
                    refreshCustomerInfoSuccess = mWeblabClient.update();
                    Log.i(TAG, "Weblab refresh customer info result : " + refreshCustomerInfoSuccess);
                    if (refreshCustomerInfoSuccess) {
                        MetricsReporter.logCounterMetric(APPLICATION_NAME, mContext, "WeblabRefreshCustomerInfoSucceeded",
                                METRICS_TAG);
                    } else {
                        MetricsReporter.logCounterMetric(APPLICATION_NAME, mContext, "WeblabRefreshCustomerInfoFailed",
                                METRICS_TAG);
                    }
                    Log.i(TAG, "Completed updating customer info");
                } catch (MobileWeblabException weblabException) {
                    Log.e(TAG, "Exception occurred while refreshing customer info");
                    MetricsReporter.logCounterMetric(APPLICATION_NAME, mContext, "WeblabRefreshCustomerInfoExceptionOccurred", METRICS_TAG);
                } finally {
                    // Inside finally, so the callback runs on the executor thread after update
                    // succeeds, returns false or throws.
                    if (callback != null) {
                        callback.execute(refreshCustomerInfoSuccess);
                    }
                }
            }
        });
        // Lets the already submitted task finish and accepts no new work, so the worker thread
        // ends after this one refresh.
        executor.shutdown();
    }

    public boolean isIsWeblabClientConnected() {
        return isWeblabClientConnected;
    }

    public void setIsWeblabClientConnected(boolean isWeblabClientConnected) {
        // Changes the static flag for every instance, which switches all gated methods between
        // client calls and their fallbacks.
        WeblabManager.isWeblabClientConnected = isWeblabClientConnected;
    }

    public static void setsInstance(WeblabManager weblabManager) {
        // Bypasses init's checks; once a non-null value is stored, init throws
        // IllegalStateException.
        WeblabManager.sInstance = weblabManager;
    }
}
