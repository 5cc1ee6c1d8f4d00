package com.amazon.tv.oobe.metricsclient;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A representation of Metric that contains the metric name in string and a map of String to String
 * for representing all additional pivots used while recording the metric.
 */
public class Metric {
    public final String mMetricName;

    /**
     * The field is final but the map is mutable. Pivots take part in equals and hashCode, so
     * changing them after a Metric is used as a hash key breaks lookups.
     */
    public final Map<String, String> mAdditionalPivots;

    /**
     * Creates a new Metric object with the given metric name.
     *
     * @param metricName
     */
    public Metric(String metricName) {
        mMetricName = metricName;
        mAdditionalPivots = new HashMap<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Classes are compared exactly, so a subclass instance never equals a Metric.
        if (obj == null || Metric.class != obj.getClass()) return false;
        Metric metric = (Metric) obj;
        return mMetricName.equals(metric.mMetricName) &&
                mAdditionalPivots.equals(metric.mAdditionalPivots);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mMetricName, mAdditionalPivots);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("Metric(mMetricName=")
                .append(mMetricName)
                .append(", mAdditionalPivots=")
                .append(mAdditionalPivots)
                .append(")")
                .toString();
    }
}
