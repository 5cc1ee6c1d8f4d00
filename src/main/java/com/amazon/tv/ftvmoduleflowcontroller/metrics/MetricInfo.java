/*
 * Lists the metrics this module reports, each with a name, a group id and a schema id.
 * getMinervaAttributes maps each constant's name to a MinervaAttributes built from its schema id
 * and group id, in that argument order. getMetric creates a new Metric that carries only the name.
 */
package com.amazon.tv.ftvmoduleflowcontroller.metrics;

import com.amazon.tv.oobe.metricsclient.Metric;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaAttributes;

import java.util.HashMap;
import java.util.Map;

public enum MetricInfo {
    QUICK_JS_INIT_TIME("jsEngineInitTime", "bgtc8bhm", "ipde/2/04330400"),
    JS_SCRIPT_EXEC_TIME("jsScriptExecTime", "bgtc8bhm", "9i0i/2/04330400");

    public final String mMetricName;
    public final String mMetricGroupId;
    public final String mMetricSchemaId;

    MetricInfo(String metricName, String metricGroupId, String metricSchemaId) {
        mMetricName = metricName;
        mMetricGroupId = metricGroupId;
        mMetricSchemaId = metricSchemaId;
    }

    /**
     * The map is keyed by metric name, so a later constant with a duplicate name would overwrite
     * an earlier entry; the two current names are distinct.
     */
    public static Map<String, MinervaAttributes> getMinervaAttributes() {
        Map<String, MinervaAttributes> minervaAttributesMap = new HashMap<>();
        for (MetricInfo metricInfo: MetricInfo.values()) {
            MinervaAttributes minervaAttributes = new MinervaAttributes(metricInfo.mMetricSchemaId, metricInfo.mMetricGroupId);
            minervaAttributesMap.put(metricInfo.mMetricName, minervaAttributes);
        }
        return minervaAttributesMap;
    }

    public Metric getMetric() {
        return new Metric(mMetricName);
    }

}
