/*
 * Fixed set of flow-composition metrics, each pairing a metric name with a group id and a schema
 * id. getMetric wraps the name in a Metric, while getMinervaAttributes builds a map from every
 * constant's name to its group and schema ids.
 */
package com.amazon.tv.ocs.client.metrics;

import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaAttributes;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing specific metric names supported by OCS client.
 */
public enum MetricInfo {
    GET_FLOW_COMPOSITION_SUCCESS("getFlowCompositionSuccess", "bgtc8bhm", "gp1b/2/03330400"),
    GET_FLOW_COMPOSITION_FAILURE("getFlowCompositionFailure", "bgtc8bhm", "68sw/2/02330400"),
    GET_FLOW_COMPOSITION_TIME("getFlowCompositionTime", "bgtc8bhm", "jmgp/2/02330400"),
    GET_FLOW_COMPOSITION_OVERALL_SUCCESS("getFlowCompositionOverallSuccess", "bgtc8bhm", "tm8g/2/02330400"),
    GET_FLOW_COMPOSITION_OVERALL_FAILURE("getFlowCompositionOverallFailure", "bgtc8bhm", "t6qp/2/03330400"),
    GET_FLOW_COMPOSITION_OVERALL_TIME("getFlowCompositionOverallTime", "bgtc8bhm", "kt7m/2/02330400");

    public final String mMetricName;
    public final String mMetricGroupId;
    public final String mMetricSchemaId;

    MetricInfo(final String metricName, final String metricGroupId, final String metricSchemaId) {
        this.mMetricName = metricName;
        this.mMetricGroupId = metricGroupId;
        this.mMetricSchemaId = metricSchemaId;
    }

    /**
     * Returns the Minerva attributes of every metric, keyed by metric name.
     */
    public static Map<String, MinervaAttributes> getMinervaAttributes() {
        // A new map is built on each call, so changes a caller makes do not carry over to later
        // calls. Every constant has a different name, so no entry is overwritten.
        final Map<String, MinervaAttributes> metricValues = new HashMap<>();
        for (final MetricInfo metricInfo: values()) {
            // The MinervaAttributes constructor takes the schema id first and the group id second,
            // the reverse of the order in this enum's constructor.
            MinervaAttributes minervaAttributes = new MinervaAttributes(metricInfo.mMetricSchemaId, metricInfo.mMetricGroupId);
            metricValues.put(metricInfo.mMetricName, minervaAttributes);
        }
        return metricValues;
    }

    public Metric getMetric() {
        return new Metric(mMetricName);
    }
}
