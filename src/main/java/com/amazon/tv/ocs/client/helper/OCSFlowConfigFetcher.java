/*
 * Binds OCSFetcher to flow composition requests and responses. It supplies the six
 * GET_FLOW_COMPOSITION metric descriptors and the cloud service used for the network call.
 * OCSFetcher.fetch casts itself to this class to read mGson and mP11OobeCloudService.
 */
package com.amazon.tv.ocs.client.helper;

import com.amazon.p11.ocs.GetFlowCompositionRequest;
import com.amazon.p11.ocs.GetFlowCompositionResponse;
import com.amazon.p11.ocs.api.P11OobeCloudService;
import com.amazon.tv.ocs.client.metrics.MetricInfo;
import com.amazon.tv.ocs.client.metrics.OCSApiMetrics;
import com.amazon.tv.oobe.metricsclient.IMetricsClient;
import com.google.gson.Gson;

public class OCSFlowConfigFetcher extends OCSFetcher<GetFlowCompositionRequest,GetFlowCompositionResponse> {

    /**
     * Holds the same Gson instance passed to the superclass; fetch reads it through the cast to
     * copy requests and responses.
     */
    public final Gson mGson;
    public final P11OobeCloudService mP11OobeCloudService;

    public OCSFlowConfigFetcher(final Gson mGson,
                                final OCSCache mOCSCache,
                                final IMetricsClient mMetricsClient,
                                final P11OobeCloudService mP11OobeCloudService) {
        // The descriptors cover per-attempt time, success and failure, followed by the same three
        // for the whole retried call.
        super(mGson, mOCSCache, mMetricsClient, new OCSApiMetrics(MetricInfo.GET_FLOW_COMPOSITION_TIME,
                MetricInfo.GET_FLOW_COMPOSITION_SUCCESS,
                MetricInfo.GET_FLOW_COMPOSITION_FAILURE,
                MetricInfo.GET_FLOW_COMPOSITION_OVERALL_TIME,
                MetricInfo.GET_FLOW_COMPOSITION_OVERALL_SUCCESS,
                MetricInfo.GET_FLOW_COMPOSITION_OVERALL_FAILURE));
        this.mGson = mGson;
        this.mP11OobeCloudService = mP11OobeCloudService;
    }
}
