// Stand-in for the device metrics service's (client.metrics) metric event: counters, timers and
// data points gathered under a program and source name. The stand-in factory writes recorded
// events to the log (see AndroidMetricsFactoryImpl).
package com.amazon.client.metrics;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects data points in a list that only toString reads. startTimer and stopTimer pair up by
 * name: a stop with no matching start adds nothing, and starting a timer again replaces its
 * earlier start time.
 */
public class MetricEvent {
    private final String mProgram;
    private final String mSource;
    private final MetricEventType mType;
    private final List<DataPoint> mDataPoints = new ArrayList<>();
    private final Map<String, Long> mRunningTimers = new HashMap<>();

    public MetricEvent(final String program, final String source, final MetricEventType type) {
        mProgram = program;
        mSource = source;
        mType = type;
    }

    public String getSource() {
        return mSource;
    }

    public synchronized void addCounter(final String name, final double value) {
        mDataPoints.add(new DataPoint(name, String.valueOf(value), 1, DataPointType.CT));
    }

    public synchronized void addTimer(final String name, final double millis) {
        mDataPoints.add(new DataPoint(name, String.valueOf(millis), 1, DataPointType.TI));
    }

    public synchronized void startTimer(final String name) {
        mRunningTimers.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized void stopTimer(final String name) {
        final Long start = mRunningTimers.remove(name);
        if (start != null) {
            addTimer(name, SystemClock.elapsedRealtime() - start);
        }
    }

    public synchronized void addDataPoint(final DataPoint dataPoint) throws MetricsException {
        if (dataPoint == null || dataPoint.getName() == null || dataPoint.getName().isEmpty()
                || dataPoint.getValue() == null || dataPoint.getType() == null) {
            throw new MetricsException("Invalid data point: " + dataPoint);
        }
        mDataPoints.add(dataPoint);
    }

    public synchronized void addDataPoints(final List<DataPoint> dataPoints) throws MetricsException {
        for (DataPoint dataPoint : dataPoints) {
            addDataPoint(dataPoint);
        }
    }

    @Override
    public synchronized String toString() {
        return mProgram + "/" + mSource + (mType == MetricEventType.AGGREGATING ? " (aggregating)" : "")
                + " " + mDataPoints;
    }
}
