package com.amazon.tv.oobe.metrics.minerva;

import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.metricsclient.MetricType;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaAttributes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each entry carries a Minerva group id, schema id, metric name, type and pivot list. Metric names
 * must be unique across entries, because getMinervaAttributes keys its map by name.
 */
public enum MetricInfo {

   /* Metric Definitions for the OOBE App. Each enum entry represents either a timing
    * or counter metric, and holds all the information needed to record it. */
    PAGE_DISPLAY_TIME(
            "di21dzzn",
            "kpd6/2/03330400",
            "DisplayTime",
            MetricType.TIMER,
            new ArrayList<String>(Arrays.asList(new String[]{"Source"}))),
    PAGE_APPEAR(
            "di21dzzn",
            "5nph/2/02330400",
            "Appear",
            MetricType.COUNTER,
            new ArrayList<String>(Arrays.asList(new String[]{"Source"}))),
    PAGE_DISAPPEAR(
            "di21dzzn",
            "72j4/2/03330400",
            "Disappear",
            MetricType.COUNTER,
            new ArrayList<String>(Arrays.asList(new String[]{"Source"}))),
    ;

    public final String mMetricGroupId;
    public final String mMetricSchemaId;
    public final String mMetricName;
    public final MetricType mMetricType;
    public final List<String> mAdditionalPivots;

    MetricInfo(
            final String metricGroupId,
            final String metricSchemaId,
            final String metricName,
            final MetricType metricType,
            final List<String> additionalPivots) {
        mMetricGroupId = metricGroupId;
        mMetricSchemaId = metricSchemaId;
        mMetricName = metricName;
        mMetricType = metricType;
        mAdditionalPivots = additionalPivots;
    }

    /**
     * @return map populated with a MinervaAttributes for every MetricInfo, mapped from the
     * CamelCase metric name.
     */
    public static Map<String, MinervaAttributes> getMinervaAttributes() {
        final Map<String, MinervaAttributes> map = new HashMap<>();
        // A duplicate mMetricName would overwrite the earlier entry, so the one declared last
        // wins.
        for (final MetricInfo pMetric : MetricInfo.values()) {
            map.put(pMetric.mMetricName,
                    new MinervaAttributes(pMetric.mMetricSchemaId, pMetric.mMetricGroupId));
        }
        return map;
    }

    /** Converts a Metrics class enum into Metric, which is used directly to record metrics */
    public Metric getMetric(final String sourceName) {
        final Metric metric = new Metric(mMetricName);
        // The "Source" pivot is always set from the caller's sourceName. DCM counters use it in
        // place of the configured source-name lookup.
        metric.mAdditionalPivots.put("Source", sourceName);
        return metric;
    }
}
