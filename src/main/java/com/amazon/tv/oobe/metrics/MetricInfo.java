/*
 * Catalogs the OOBE metrics as enum constants, each holding a metric name, a schema ID and group
 * ID pair, a source tag, whether the OOBE session ID is attached, the names of its extra pivots
 * and whether it is a counter or a timer. The shorter constructors fill in whatever is left out
 * with a session ID pivot, an empty pivot list and COUNTER. Class initialization indexes all
 * constants by metric name in METRIC_INFO_MAP. getDCMAttributes and getMinervaAttributes rebuild
 * name-keyed maps on each call. getMetric turns a constant into a Metric object, reading the
 * current session ID from OOBECache at that moment.
 */
package com.amazon.tv.oobe.metrics;

import com.amazon.tv.oobe.OOBEActivity;
import com.amazon.tv.oobe.OOBECache;
import com.amazon.tv.oobe.OOBEMultipageActivity;
import com.amazon.tv.oobe.WebviewPreWarmerService;
import com.amazon.tv.oobe.fragments.CoordinationPage;
import com.amazon.tv.oobe.fragments.LocalePage;
import com.amazon.tv.oobe.fragments.NetworkPage;
import com.amazon.tv.oobe.fragments.NetworkWarningPage;
import com.amazon.tv.oobe.fragments.OemPrivacyEntryPage;
import com.amazon.tv.oobe.fragments.PictureModeSelectionPage;
import com.amazon.tv.oobe.fragments.PseudoLoadingPage;
import com.amazon.tv.oobe.fragments.SmartTvModeSelectionPage;
import com.amazon.tv.oobe.fragments.UGSProvisioningPage;
import com.amazon.tv.oobe.fragments.WelcomePage;
import com.amazon.tv.oobe.fragments.ZTSProvisioningPage;
import com.amazon.tv.oobe.fragments.network.WirelessFragment;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.metricsclient.MetricType;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaAttributes;
import com.amazon.tv.oobe.network.NetworkDetectedActivity;
import com.amazon.tv.oobe.provisioning.ProvisioningControllerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This enum should contain information about every metric which {@link MetricsReporter} will log.
 */
public enum MetricInfo {
    // UGS Provisioning metrics
    PROVISIONING_RESTARTED_UPON_FAILURE("ProvisioningRestartedUponFailure", "hegu/2/03330400", "fivqzbln", UGSProvisioningPage.TAG),
    /**
     * Built through the list constructor, so it is a COUNTER with the session ID pivot enabled and
     * ProvisioningStateName declared as its one extra pivot.
     */
    PROVISIONING_STATE("ProvisioningState", "bbqv/2/03330400", "fivqzbln", UGSProvisioningPage.TAG,
            new ArrayList<>(Arrays.asList("ProvisioningStateName"))),
    PROVISIONING_EVENT("ProvisioningEvent", "vfcy/2/03330400", "fivqzbln", UGSProvisioningPage.TAG,
            new ArrayList<>(Arrays.asList("ProvisioningEventName"))),
    PAGE_SKIPPED_UGS_UNSUPPORTED("PageSkippedUgsUnsupported", "5uyt/2/03330400", "fivqzbln",  UGSProvisioningPage.TAG),
    /**
     * Several constants share the fixed source "MultiplePage". The "Source" pivot they declare is
     * the key that getMetric(String) fills with the caller's value, so one metric name can be
     * split by caller.
     */
    PAGE_SKIPPED_ACCOUNT_REGISTERED("PageSkippedAccountRegistered", "fqk3/2/04330400", "fivqzbln", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source"))),
    PAGE_SKIPPED_ETHERNET_CONNECTED("PageSkippedEthernetConnected", "xsn2/2/04330400", "fivqzbln", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source"))),
    PAGE_SKIPPED_NETWORK_CONNECTED("PageSkippedNetworkConnected", "9gaz/2/04330400", "fivqzbln", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source"))),
    PAGE_SKIPPED_USER_SKIPPED_NETWORK("PageSkippedUserSkippedNetwork", "y9vt/2/03330400", "fivqzbln", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source"))),
    SESSION_EXPIRY_DIALOG_SKIP_PAGE_CLICKED("SessionExpiryDialogSkipPageClicked", "bp0c/2/03330400", "fivqzbln",  UGSProvisioningPage.TAG),
    SESSION_EXPIRY_DIALOG_RESTART_BEACONING_CLICKED("SessionExpiryDialogRestartBeaconingClicked", "ra9e/2/03330400", "fivqzbln",  UGSProvisioningPage.TAG),
    SETUP_WITH_REMOTE_BUTTON_CLICKED("SetupWithRemoteButtonClicked", "1mw1/2/03330400", "k6joa23m", UGSProvisioningPage.TAG),
    BACK_BUTTON_CLICKED("BackButtonClicked", "3sbp/2/03330400", "k6joa23m", UGSProvisioningPage.TAG),

    // Provisioning timing metrics
    PROVISIONING_PAGE_EXIT_UPON_TIMEOUT("ProvPageExitUponTimeout", "4p8d/2/03330400", "fivqzbln",  ZTSProvisioningPage.TAG),
    /**
     * Timers use the full constructor: session ID pivot on, a fresh empty pivot list and
     * MetricType.TIMER. Without the explicit TIMER argument they would default to COUNTER.
     */
    PROVISIONING_PAGE_TIME_ON_SUCCESS("ProvPageTimeOnSuccess", "xjoa/2/03330400", "fivqzbln",  ZTSProvisioningPage.TAG, true, new ArrayList<>(), MetricType.TIMER),
    PROVISIONING_PAGE_TIME_ON_DISCOVERY_TIMEOUT("ProvPageTmOnDiscTimeout", "rhfo/2/03330400", "fivqzbln",  ZTSProvisioningPage.TAG, true, new ArrayList<>(), MetricType.TIMER),
    PROVISIONING_PAGE_TIME_ON_FAILURE("ProvPageTimeOnFailure", "u682/2/03330400", "fivqzbln",  ZTSProvisioningPage.TAG, true, new ArrayList<>(), MetricType.TIMER),
    /**
     * This timer and the four after it all declare FFSMode as an extra pivot, alongside the
     * session ID pivot.
     */
    PROVISIONING_WIFI_CONN_TIME("provisioningWifiConnTime", "pthd/2/03330400", "fivqzbln",  ProvisioningControllerWrapper.TAG, true, new ArrayList<>(Arrays.asList("FFSMode")), MetricType.TIMER),
    PROVISIONING_REGISTRATION_TIME("provisioningRegistrationTime", "sthx/2/03330400", "fivqzbln",  ProvisioningControllerWrapper.TAG, true, new ArrayList<>(Arrays.asList("FFSMode")), MetricType.TIMER),
    PROVISIONING_SUCCESS_TIME("provisioningSuccessTime", "ptlq/2/03330400", "fivqzbln",  ProvisioningControllerWrapper.TAG, true, new ArrayList<>(Arrays.asList("FFSMode")), MetricType.TIMER),
    PROVISIONING_FAILURE_TIME("provisioningFailureTime", "4qi2/2/03330400", "fivqzbln",  ProvisioningControllerWrapper.TAG, true, new ArrayList<>(Arrays.asList("FFSMode")), MetricType.TIMER),
    PROVISIONER_CONNECTION_TIME("provisionerConnectionTime", "wdzi/2/03330400", "fivqzbln",  ProvisioningControllerWrapper.TAG, true, new ArrayList<>(Arrays.asList("FFSMode")), MetricType.TIMER),

    // Provisioning failure metrics
    BEACONING_TIMEOUT("BeaconingTimeout", "427g/2/03330400", "fivqzbln", ProvisioningControllerWrapper.TAG, new ArrayList<>(Arrays.asList("FFSMode"))),
    /**
     * Failure metrics go through the list constructor, so they are COUNTERs that keep the session
     * ID pivot and declare FFSMode.
     */
    PROVISIONING_TIMEOUT("ProvisioningTimeout", "1byn/2/03330400", "fivqzbln", ProvisioningControllerWrapper.TAG, new ArrayList<>(Arrays.asList("FFSMode"))),
    PROVISIONER_TIMEOUT("provisionerTimeout", "ifa3/2/03330400", "fivqzbln", ProvisioningControllerWrapper.TAG, new ArrayList<>(Arrays.asList("FFSMode"))),
    PROV_ATTEMPT_TERMINATION_ON_ETHERNET("provAttemptTerminationOnEthernet", "y7ai/2/03330400", "fivqzbln", ProvisioningControllerWrapper.TAG, new ArrayList<>(Arrays.asList("FFSMode"))),

    PROVISIONING_TERMINATION_ON_ETHERNET("provisioningTerminationOnEthernet", "r671/2/03330400", "fivqzbln", ProvisioningControllerWrapper.TAG, new ArrayList<>(Arrays.asList("FFSMode"))),

    // Network Page metrics
    NTP_SYNC_TIMED_OUT("NtpSyncTimedOut", "nz8m/2/03330400", "fivqzbln", NetworkPage.TAG),
    NTP_SYNC_SUCCESS("NtpSyncSuccess", "2uua/2/03330400", "fivqzbln", NetworkPage.TAG),
    REGISTER_DEVICE_SECRET("RegisterDeviceSecret", "a55p/2/03330400", "fivqzbln", NetworkPage.TAG),

    // Wi-Fi page metrics
    NETWORK_PAGE_TILE_CLICKED("NetworkPageTileClicked", "wws7/2/03330400", "fivqzbln", WirelessFragment.TAG, new ArrayList<>(Arrays.asList("TileType"))),
    WIFI6E_HINT_SHOWN("Wifi6eHintShown", "qdqh/2/03330400", "fivqzbln", WirelessFragment.TAG),
    WIFI_SCAN_COMPLETE("WifiScanComplete", "iifl/2/03330400", "fivqzbln", WirelessFragment.TAG),
    /**
     * The metric name "WifiScanTimeInMillis" differs from the constant name. Lookups in
     * METRIC_INFO_MAP and in both attribute maps use this string, not WIFI_SCAN_TIME.
     */
    WIFI_SCAN_TIME("WifiScanTimeInMillis", "b6h4/2/03330400", "fivqzbln", WirelessFragment.TAG, true, new ArrayList<>(), MetricType.TIMER),

    // Network Detected Dialog metrics
    NETWORK_DETECTED_DIALOG_CHOSE_SIGNIN("NetworkDetectedDialogChoseSignin", "qz77/2/03330400", "fivqzbln", NetworkDetectedActivity.TAG, false),
    /**
     * Passing false to the five-argument constructor stops getMetric from adding the SessionID
     * pivot, while keeping COUNTER and an empty pivot list.
     */
    NETWORK_DETECTED_DIALOG_CHOSE_OFFLINE("NetworkDetectedDialogChoseOffline", "7puj/2/03330400", "fivqzbln", NetworkDetectedActivity.TAG, false),
    NETWORK_DETECTED_DIALOG_SHOWN("NetworkDetectedDialogShown", "ulkp/2/03330400", "fivqzbln", NetworkDetectedActivity.TAG, false),

    // Network Warning Page metrics
    PAGE_SKIPPED_UNSUPPORTED_DEVICE_MODEL("PageSkippedUnsupportedDeviceModel", "zrt7/2/03330400", "j0z8afro", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source"))),
    /**
     * Metric names are compared case-sensitively in the HashMap, so "networkEnabled" and
     * "NetworkEnabled" would be separate keys.
     */
    NETWORK_ENABLED("networkEnabled", "ch4j/2/03330400", "j0z8afro", NetworkWarningPage.METRICS_TAG),
    NETWORK_CONNECTION_SKIPPED("NetworkConnectionSkipped", "1uns/2/03330400", "j0z8afro", NetworkWarningPage.METRICS_TAG),
    NETWORK_DISABLED("networkDisabled", "8snk/2/03330400", "j0z8afro", NetworkWarningPage.METRICS_TAG),

    // WebView pre-warm metrics
    WEB_VIEW_PRE_WARM_TIME("webviewPrewarmTime", "d23j/2/03330400", "8ksyyl8v", WebviewPreWarmerService.TAG, false,
            new ArrayList<>(), MetricType.TIMER),

    // Generic OOBEActivity metrics
    OOBE_STOPPED_VIA_ON_RESTART("oobeStoppedViaOnRestart", "zupl/2/03330400", "3cfha0du", OOBEActivity.TAG),
    OOBE_STOPPED_VIA_ON_RESUME("oobeStoppedViaOnResume", "uwi5/2/03330400", "3cfha0du", OOBEActivity.TAG),

    // Multipage OOBE Activity metrics
    ON_CREATE("onCreate", "dywb/2/03330400", "3cfha0du", "MultiplePage", false,
            new ArrayList<>(Arrays.asList("Source")), MetricType.COUNTER),

    /**
     * OOBE_COMPLETED_TIMER and OOBE_COMPLETED_COUNTER have different metric names, so each gets
     * its own map entry. Had they shared a name, only the later constant would remain in
     * METRIC_INFO_MAP.
     */
    OOBE_COMPLETED_TIMER("OobeCompletionTime", "7v7d/2/03330400", "3cfha0du", "MultiplePage", true,
            new ArrayList<>(Arrays.asList("Source")), MetricType.TIMER),
    OOBE_COMPLETED_COUNTER("OobeCompleted", "yapr/2/03330400", "3cfha0du", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source"))),
    /**
     * Built with false, so getMetric leaves out the SessionID pivot for this metric.
     */
    NO_SAVED_SESSION_ID_FOR_CONTINUED_SESSION("NoSavedSessionIdForContinuedSession", "fqu1/2/03330400", "3cfha0du", OOBEMultipageActivity.TAG, false),

    // RSE OOBE coordination metrics
    RSE_COORDINATION_WIFI_TIMEOUT("RseCoordinationWifiTimeout", "p66l/2/03330400", "k6joa23m", CoordinationPage.METRICS_TAG),
    RSE_COORDINATION_NETWORK_DOWN("RseCoordinationNetworkDown", "e38p/2/03330400", "k6joa23m", CoordinationPage.METRICS_TAG),
    RSE_COORDINATION_CBL_LOGIN_FAILED("RseCoordinationCblLoginFailed", "i14z/2/03330400", "k6joa23m", CoordinationPage.METRICS_TAG),
    RSE_COORDINATION_PEER_RSE_POSITION_UNKNOWN("RseCoordinationPeerRsePositionUnknown", "ejq1/2/03330400", "k6joa23m", CoordinationPage.METRICS_TAG),
    RSE_COORDINATION_RENAME_FAILED("RseCoordinationRenameFailed", "orhn/2/03330400", "k6joa23m", CoordinationPage.METRICS_TAG),
    RSE_COORDINATION_FULLY_COMPLETED("RseCoordinationFullyCompleted", "ed1h/2/03330400", "k6joa23m", CoordinationPage.METRICS_TAG),

    // Store Mode metrics
    STORE_MODE_V2_CHOSEN("StoreModev2Chosen", "dg80/2/03330400", "k6joa23m", SmartTvModeSelectionPage.METRICS_TAG),

    // Troubleshooting Page Metrics
    TROUBLESHOOTING_PAGE_SHOWN("TroubleshootingDisplayed", "9m57/2/03330400", "8ksyyl8v", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source"))),
    // PictureMode Metrics
    PICTURE_MODE("PictureMode", "rwwk/2/03330400", "k6joa23m", PictureModeSelectionPage.METRICS_TAG, new ArrayList<>(Arrays.asList("PictureMode"))),

    // Locale Page Metrics
    LOCALE_SELECTED("LocaleSelected", "s2km/2/03330400", "k6joa23m", LocalePage.METRICS_TAG, new ArrayList<>(Arrays.asList("LocaleCode"))),
    LOCALE_QUERIED("LocaleQueried", "4b60/2/03330400", "k6joa23m", LocalePage.METRICS_TAG, new ArrayList<>(Arrays.asList("LocaleCode"))),

    // Welcome Page Metrics
    PLAY_BUTTON_PRESSED("PlayPressed", "ywbd/2/03330400", "3cfha0du", WelcomePage.METRICS_TAG),

    // Generic page skips, pivoted by source and reason
    PAGE_SKIPPED("pageSkipped", "6hqt/2/03330400", "bgtc8bhm", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source", "Reason"))),

    // OEM Privacy Metrics
    OEM_PRIVACY_METADATA_NOT_FOUND("OemPrivacyMetadataNotFound", "igw0/2/02330400", "bgtc8bhm", OemPrivacyEntryPage.METRICS_TAG,
            new ArrayList<>(Arrays.asList("packageName"))),
    OEM_PRIVACY_FLOW_DISABLED("OemPrivacyFlowDisabled", "7dra/2/02330400", "bgtc8bhm", OemPrivacyEntryPage.METRICS_TAG,
            new ArrayList<>(Arrays.asList("packageName"))),

    // Pseudo Loading Page timeouts
    PSEUDO_PAGE_DEFAULT_TIMEOUT("pseudoLoadingDefaultTimeout", "0kag/2/02330400", "bgtc8bhm", PseudoLoadingPage.METRICS_TAG),
    PSEUDO_PAGE_FETCH_TIMEOUT("pseudoLoadingFetchedTimeout", "b389/2/02330400", "bgtc8bhm", PseudoLoadingPage.METRICS_TAG),

    // Activity Launching Metric
    ACTIVITY_LAUNCHING_2P("ActivityLaunching2P", "ywfq/2/03330400", "bgtc8bhm", "MultiplePage",
            new ArrayList<>(Arrays.asList("Source")));

    /**
     * Key for METRIC_INFO_MAP and for both attribute maps, and the name passed to each new Metric.
     */
    public final String mMetricName;
    /**
     * Paired with mMetricGroupId into a MinervaAttributes by getMinervaAttributes.
     */
    public final String mMetricSchemaId;
    public final String mMetricGroupId;
    /**
     * The value getDCMAttributes returns for this metric's name. Many constants share
     * "MultiplePage" or a page TAG, so the values repeat across keys.
     */
    public final String mSource;

    // Whether the OOBE session ID is added as an additional pivot to this metric
    public final boolean mShouldAddSessionID;
    /**
     * Only pivot names. getMetric does not read this list; pivot values go into the Metric's own
     * mAdditionalPivots map.
     */
    public final List<String> mAdditionalPivots;
    /**
     * COUNTER unless a constructor is given TIMER explicitly.
     */
    public final MetricType mMetricType;

    /**
     * Read-only index from metric name string to constant, e.g. "WifiScanTimeInMillis" maps to
     * WIFI_SCAN_TIME.
     */
    public static final Map<String, MetricInfo> METRIC_INFO_MAP;

    static {
        // Filled in a static block because an enum constructor may not touch a non-constant static
        // field. By the time this block runs every constant exists, so values() is complete.
        final Map<String, MetricInfo> infoMap = new HashMap<>();
        for (final MetricInfo info : MetricInfo.values()) {
            // put overwrites, so if two constants ever shared a metric name, only the one declared
            // last would be kept.
            infoMap.put(info.mMetricName, info);
        }
        // The wrapper rejects writes, so callers cannot add or remove entries after class
        // initialization.
        METRIC_INFO_MAP = Collections.unmodifiableMap(infoMap);
    }

    /**
     * Defaults to the session ID pivot on, a new empty pivot list and COUNTER.
     */
    MetricInfo(final String metricName, final String metricSchemaId, final String metricGroupId,
               final String source) {
        this(metricName, metricSchemaId, metricGroupId, source, true, new ArrayList<>(), MetricType.COUNTER);
    }

    /**
     * Overrides only the session ID flag; the pivot list stays empty and the type stays COUNTER.
     */
    MetricInfo(final String metricName, final String metricSchemaId, final String metricGroupId,
               final String source, final boolean shouldAddSessionId) {
        this(metricName, metricSchemaId, metricGroupId, source, shouldAddSessionId, new ArrayList<>(), MetricType.COUNTER);
    }

    /**
     * Supplies only the pivot names; the session ID pivot stays on and the type stays COUNTER.
     */
    MetricInfo(final String metricName, final String metricSchemaId, final String metricGroupId,
               final String source, final List<String> additionalPivots) {
        this(metricName, metricSchemaId, metricGroupId, source, true, additionalPivots, MetricType.COUNTER);
    }


    /**
     * The full constructor that the other three delegate to. The pivot list reference is stored as
     * given, not copied.
     */
    MetricInfo(final String metricName, final String metricSchemaId, final String metricGroupId,
               final String source, final boolean shouldAddSessionId,
               final List<String> additionalPivots, final MetricType metricType) {
        mMetricName = metricName;
        mMetricSchemaId = metricSchemaId;
        mMetricGroupId = metricGroupId;
        mSource = source;
        mShouldAddSessionID = shouldAddSessionId;
        mAdditionalPivots = additionalPivots;
        mMetricType = metricType;
    }

    /**
     * Builds a new mutable map from metric name to mSource on each call. For example,
     * "OobeCompleted" maps to "MultiplePage" and "NtpSyncSuccess" to NetworkPage.TAG.
     */
    public static Map<String, String> getDCMAttributes() {
        Map<String, String> result = new HashMap<>();
        // Iterates in declaration order, so if a metric name were repeated, the later constant's
        // source would win.
        for (final MetricInfo info : MetricInfo.values()) {
            result.put(info.mMetricName, info.mSource);
        }
        return result;
    }

    /**
     * Pairs each metric name with a MinervaAttributes built from its schema ID and group ID. For
     * example, PROVISIONING_STATE yields "ProvisioningState" mapped to its own two IDs. A fresh
     * map is returned on each call.
     */
    public static Map<String, MinervaAttributes> getMinervaAttributes() {
        Map<String, MinervaAttributes> result = new HashMap<>();
        for (final MetricInfo info : MetricInfo.values()) {
            // A new MinervaAttributes object is created per constant on each call; no instance is
            // reused between calls.
            MinervaAttributes minervaAttributes = new MinervaAttributes(info.mMetricSchemaId, info.mMetricGroupId);
            result.put(info.mMetricName, minervaAttributes);
        }
        return result;
    }

    /**
     * Returns a metric object, with the OOBE session ID pivot if this metric requires it.
     */
    public Metric getMetric() {
        // The Metric carries only mMetricName; pivot type and the declared pivot list are not
        // passed into it here.
        final Metric metric = new Metric(mMetricName);
        if (mShouldAddSessionID) {
            // The session ID is read from OOBECache on each call. A Metric created earlier keeps
            // whatever ID was current when it was built.
            String sessionID = OOBECache.getInstance().getOOBESessionID();
            // Stored under the key "SessionID". A constant built with false, such as
            // NETWORK_DETECTED_DIALOG_SHOWN, gets a Metric with no pivot added here.
            metric.mAdditionalPivots.put("SessionID", sessionID);
        }
        return metric;

    }

    /**
     * Returns a metric object using the given source.
     */
    public Metric getMetric(final String source) {
        // Starts from getMetric(), so the session ID rule still applies, then adds Source. For
        // example, PAGE_SKIPPED.getMetric("X") gives a Metric named "pageSkipped" with SessionID
        // and Source="X". The Reason pivot declared for it is not set by this method.
        final Metric metric = getMetric();
        // The map has at most SessionID at this point, so Source is added as a new key rather than
        // replacing one.
        metric.mAdditionalPivots.put("Source", source);
        return metric;
    }
}
