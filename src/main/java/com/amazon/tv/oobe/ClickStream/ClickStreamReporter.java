package com.amazon.tv.oobe.ClickStream;

import amazon.os.Build;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEventType;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.clickstream.UsageInfo;
import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.oobe.OOBEApplication;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * ClickStreamReporter is to report ClickStream metrics for OOBE application.
 * It reports "pageHit" events for ClickStream metrics.
 */
public class ClickStreamReporter {
    private static final String CLIENT_ID = "FTVSYSAPPS";
    private static final String PRODUCT = "Amazon TV";
    private static final String CLICK_STREAM = "ClickStream";
    private static final String METRICS_SOURCE = "oobe";
    private static final int DEFAULT_ATOMIC_COUNTER = 1;

    public static ClickStreamReporter sInstance;

    public static MetricsFactory mMetricsFactory;
    public final ExecutorService mExecutorService;
    public final UserAgent mUserAgent;

    /**
     * Creates an instance of ClickStreamReporter.
     * @param metricsFactory The instance of MetricsFactory for the creation of ClickStream event.
     * @param executorService The instance of ExecutorService for the asynchronous report of ClickStream event.
     * @param userAgent The instance of UserAgent for the update of User Agent information on ClickStream event.
     */
    public ClickStreamReporter(@NonNull MetricsFactory metricsFactory,
                               @NonNull ExecutorService executorService,
                               @NonNull UserAgent userAgent) {
        // The factory is held in a static field, so the most recently constructed reporter sets it
        // for every instance.
        mMetricsFactory = metricsFactory;
        mExecutorService = executorService;
        mUserAgent = userAgent;
    }

    /**
     * Add a key-value pair to indicate an element in ClickStream metrics event.
     * @param key Key of metric event.
     * @param value Value of metric event.
     * @param clickStreamMetricsEvent The instance of ClickStreamMetricsEvent instance. Nothing is added if it is null.
     */
    public void addKvp(@NonNull final String key, @Nullable final String value, @NonNull final ClickStreamMetricsEvent clickStreamMetricsEvent) {
        // These checks run despite the annotations. A null argument makes the call a logged no-op,
        // so the key is left out entirely rather than added with an empty value.
        if (clickStreamMetricsEvent == null) {
            Log.e(CLICK_STREAM, "null clickstream event provided when trying to add KVP");
            return;
        }

        if (key == null) {
            Log.e(CLICK_STREAM, "null key for clickstream event provided when trying to add KVP");
            return;
        }

        if (value == null) {
            Log.e(CLICK_STREAM, "null value for clickstream event provided when trying to add KVP");
            return;
        }

        try {
            DataPoint dataPoint;
            // Only the user agent is recorded as a DV data point; every other key becomes a CK
            // point. Each point carries a count of 1.
            if ("HTTP_USER_AGENT".equals(key)) {
                dataPoint = new DataPoint("HTTP_USER_AGENT",
                                          value,
                                          DEFAULT_ATOMIC_COUNTER,
                                          DataPointType.DV);
            } else {
                dataPoint = new DataPoint(key, value, DEFAULT_ATOMIC_COUNTER, DataPointType.CK);
            }
            clickStreamMetricsEvent.addDataPoint(dataPoint);
        } catch (MetricsException e) {
            Log.e(CLICK_STREAM, "Failed to add ClickStream DataPoint", e);
        }
    }

    /**
     * Creates a ClickStream event, or returns null if pageType or hitType is null.
     */
    public ClickStreamMetricsEvent createClickstreamEvent(
                              @Nullable final String pageType,
                              @Nullable final HitType hitType,
                              @Nullable final String subPageType,
                              @Nullable final String action) {
        if (pageType == null) {
            Log.e(CLICK_STREAM, "Null pageType supplied but not supported.");
            return null;
        }

        if (hitType == null) {
            Log.e(CLICK_STREAM, "Null hitType supplied but not supported.");
            return null;
        }

        // pageType and hitType are required. Action and subPageType are set only when non-empty,
        // so null and empty are treated alike.
        UsageInfo usageInfo = new UsageInfo(pageType, hitType.mQueryLogName, CLIENT_ID, PRODUCT);

        if (!TextUtils.isEmpty(action)) {
            usageInfo.setPageAction(action);
        }

        if (!TextUtils.isEmpty(subPageType)) {
            usageInfo.setSubPageType(subPageType);
        }

        // The event is an aggregating event under the fixed client id and the source "oobe".
        ClickStreamMetricsEvent clickStreamMetricsEvent = mMetricsFactory.createClickStreamMetricEvent(CLIENT_ID, METRICS_SOURCE,
                                                                                                       MetricEventType.AGGREGATING);
        clickStreamMetricsEvent.setUsageInfo(usageInfo);

        return clickStreamMetricsEvent;
    }

    /**
     * Record ClickStream metrics event.
     * @param clickStreamMetricsEvent The instance of ClickStreamMetricsEvent instance.
     */
    public void recordClickStreamEvent(final ClickStreamMetricsEvent clickStreamMetricsEvent) {
        ClickStreamMetricsEvent metricEvent = clickStreamMetricsEvent;

        // Every recorded event gets these four keys. A key whose value is null is skipped with a
        // log line.
        addKvp(
                "sub-store",
                DeviceInfo.getInstance().getEncryptedDeviceTypeId(),
                metricEvent
        );

        // The HTTP User-Agent is built once and cached
        UserAgent userAgent = mUserAgent;
        // Built on the first record and stored in the shared UserAgent, then reused for every
        // later event. Locale.US keeps %d in ASCII digits; for example, app version 42 ends the
        // string with "/42)".
        if (userAgent.mUserAgent == null) {
            userAgent.mUserAgent = String.format(Locale.US,"AMZN(%s/%s/%s,%s/%s,%s/%s/%d)",
                                       "SetTopBox",
                                       UserAgent.DEVICE_NAME,
                                       userAgent.mDeviceInfo.getEncryptedDeviceTypeId(),
                                       "FireOS",
                                       UserAgent.OS_VERSION,
                                       "FireTVOOBE",
                                       UserAgent.APP_TYPE,
                                       userAgent.mAppVersion
            );
        }

        addKvp(
                "HTTP_USER_AGENT",
                userAgent.mUserAgent,
                metricEvent
        );

        addKvp(
                "COP",
                OOBEApplication.getInstance().getCountryOfPurchase(),
                metricEvent
        );

        // The model number is kept only when OEM_MODEL has exactly one underscore. "AB_123" gives
        // "123"; "AB" or "A_B_C" give null, so the key is left out.
        String[] modelNumberSplit = Build.VERSION.OEM_MODEL.split("_");

        addKvp(
                "MODEL_NUMBER",
                (modelNumberSplit.length == 2)?modelNumberSplit[1]:null,
                metricEvent
        );

        Log.d(CLICK_STREAM, clickStreamMetricsEvent.toString());

        // Events that fail the library's validation are logged and dropped, never recorded.
        if (!metricEvent.validateMetricEvent()) {
            Log.d(CLICK_STREAM, "Invalid Metric Event");
            return;
        }
        mMetricsFactory.record(metricEvent);
    }
}
