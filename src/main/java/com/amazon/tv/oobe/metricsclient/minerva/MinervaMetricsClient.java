/*
 * Turns Metric objects into Minerva MetricEvents and sends them through one AmazonMinerva client
 * built for the us-east-1 region. Each record call first looks up the metric's schema and group
 * ids by metric name, and it skips recording when they are absent or empty. It then builds an
 * event carrying the predefined device fields, fresh custom pivots and the metric's own pivots,
 * and adds a single value: 1 for a counter, or elapsed milliseconds for a timer or duration. The
 * client is shut down when this object is finalized.
 */
package com.amazon.tv.oobe.metricsclient.minerva;

import android.content.Context;
import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.metricsclient.OobeCustomPivots;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MinervaMetricsClient implements IMetricsClient {

    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag2(MinervaMetricsClient.class);
    public final AmazonMinerva mMinervaClient;
    /**
     * Keyed by metric name, so a metric whose name has no entry here is never recorded.
     */
    public final Map<String, MinervaAttributes> mMinervaAttributes;
    /**
     * Each of these is added to every event, in list order.
     */
    public final List<MinervaPredefined> mPredefinedKeyList;

    public final OobeCustomPivots mOobeCustomPivots;

    public MinervaMetricsClient(Context context, Map<String, MinervaAttributes> minervaAttributes) {
        // Defaults to every MinervaPredefined constant, in declaration order.
        this(context, minervaAttributes, Arrays.asList(MinervaPredefined.values()));
    }

    public MinervaMetricsClient(Context context,
                                Map<String, MinervaAttributes> minervaAttributes,
                                List<MinervaPredefined> predefinedKeyList) {
        mMinervaClient = AmazonMinervaClientBuilder.standard(context)
                .withRegion("us-east-1")
                .build();
        mMinervaAttributes = minervaAttributes;
        mPredefinedKeyList = predefinedKeyList;
        mOobeCustomPivots = new OobeCustomPivots(context);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            Log.i(TAG, "Shutting down Minerva");
            // A failure here is logged and then rethrown, so the finalizer still receives the
            // error.
            mMinervaClient.shutdown();
        } catch (Throwable throwable) {
            Log.e(TAG, "Error while shutting down Minerva: ", throwable);
            throw throwable;
        }
    }

    @Override
    public void recordCounter(Metric metric) {
        MinervaAttributes attr = mMinervaAttributes.get(metric.mMetricName);
        if (isValidMinervaAttribute(attr)) {
            Log.e(TAG, "Invalid minerva attributes found; Returning without recording metrics");
            return;
        }
        MetricEvent event = createMinervaEvent(metric, attr);
        if (event == null) return;
        // Each call adds the value 1, stored under the metric name itself as the key.
        event.addLong(metric.mMetricName, 1);
        mMinervaClient.record(event);
    }

    /*
        Does the followings to create and initialize Minerva metric event -
        1. Creates a minerva metric event from metric attributes
        2. Adds predefined entries to the minerva metric event
        3. Adds any fresh pivot that is retrieved from OobeCustomPivots class.
        4. Adds any additionalPivots sent via metrics
     */
    public final MetricEvent createMinervaEvent(Metric metric, MinervaAttributes attr) {
        MetricEvent minervaMetricEvent;
        try {
            // The constructor takes the group id first, then the schema id. If the library rejects
            // an id, the error is logged and a null event is returned, which both record methods
            // treat as a reason to skip.
            minervaMetricEvent = new MetricEvent(attr.mGroupId, attr.mSchemaId);
        } catch (IllegalArgumentException exception) {
            Log.e(TAG, "Invalid group/schema id found for metric name: " + metric.mMetricName);
            return null;
        }

        for (MinervaPredefined key : mPredefinedKeyList) {
            minervaMetricEvent.addPredefined(key.mPredefined);
        }

        Map<String, String> freshPivots = mOobeCustomPivots.providePivots();
        // putAll writes into the metric's own map, so a fresh pivot overwrites any caller pivot
        // with the same key and stays on the Metric after this call.
        metric.mAdditionalPivots.putAll(freshPivots);

        for (Map.Entry<String, String> pivot: metric.mAdditionalPivots.entrySet()) {
            minervaMetricEvent.addString(pivot.getKey(), pivot.getValue());
        }
        return minervaMetricEvent;
    }

    public void recordDuration(Metric metric, long duration) {
        MinervaAttributes attr = mMinervaAttributes.get(metric.mMetricName);
        if (isValidMinervaAttribute(attr)) {
            Log.e(TAG, "Invalid minerva attributes found; Returning without recording metrics");
            return;
        }
        MetricEvent event = createMinervaEvent(metric, attr);
        if (event == null) return;
        // The long duration is widened to a double, so 250 ms is stored as 250.0.
        event.addDouble(metric.mMetricName, duration);
        mMinervaClient.record(event);
    }

    @Override
    public void recordTimer(Metric metric, long startTimeMillis) {
        long endTimeMillis = System.currentTimeMillis();
        // Example: a start of 1000 with a current time of 1250 gives a duration of 250 ms.
        long duration = endTimeMillis - startTimeMillis;
        recordDuration(metric, duration);
    }

    // Returns true when the attributes are missing or incomplete.
    public final boolean isValidMinervaAttribute(MinervaAttributes attr) {
        // Both record paths return early when this is true, and TextUtils.isEmpty treats null and
        // "" alike.
        return attr == null || TextUtils.isEmpty(attr.mGroupId) || TextUtils.isEmpty(attr.mSchemaId);
    }
}
