package com.amazon.tv.oobe.metricsclient;

import android.content.Context;

import com.amazon.tv.oobe.metricsclient.dcm.DcmMetricsClient;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaAttributes;
import com.amazon.tv.oobe.metricsclient.minerva.MinervaMetricsClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Client to allow recording of metrics to available metrics clients. Add new metrics clients here.
 * Some old metrics clients need to be supported until clean up can be done, so they will have to
 * be maintained.
 */
public class OobeMetricsClient implements IMetricsClient {
    /**
     * Each record call goes to every client in insertion order, DCM first and then Minerva. An
     * exception from one client stops later clients from receiving that metric.
     */
    public final List<IMetricsClient> mMetricsClients = new ArrayList<>();

    /**
     * OobeMetricsClient for recording with the given client name to available metrics clients.
     * @param context the application context
     * @param clientName the client name
     * @param sourceName map of metric names to DCM source names
     * @param minervaAttributes map of MetricNames to MinervaAttributes
     */
    public OobeMetricsClient(final Context context, final String clientName,
            Map<String, String> sourceName,
            Map<String, MinervaAttributes> minervaAttributes) {
        // The source-name map is used only by the DCM client. Minerva gets its attributes keyed by
        // metric name.
        mMetricsClients.add(new DcmMetricsClient(context, clientName, sourceName));
        mMetricsClients.add(new MinervaMetricsClient(context, minervaAttributes));
    }

    @Override
    public void recordTimer(final Metric metric, final long startTime) {
        for (final IMetricsClient client : mMetricsClients) {
            // startTime is passed through unchanged, so each client computes its own elapsed time.
            client.recordTimer(metric, startTime);
        }
    }

    @Override
    public void recordCounter(final Metric metric) {
        for (final IMetricsClient client : mMetricsClients) {
            client.recordCounter(metric);

        }
    }
}
