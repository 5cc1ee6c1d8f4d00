/*
 * Fetches flow configurations through OCSFlowConfigFetcher. fetchConfig builds a
 * GetFlowCompositionRequest from the device context, the requested flow names and the config
 * version, then passes it to the fetcher with the injected Retry. It turns each returned
 * FlowComposition into an OCSFlowConfig. The adapter, fetcher and retry policy are all supplied
 * through the constructor and kept for the client's lifetime.
 */
package com.amazon.tv.ocs.client.client;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.p11.ocs.FlowComposition;
import com.amazon.p11.ocs.GetFlowCompositionRequest;
import com.amazon.p11.ocs.GetFlowCompositionResponse;
import com.amazon.p11.spy.retries.Retry;
import com.amazon.tv.ocs.client.adapter.DeviceContextAdapter;
import com.amazon.tv.ocs.client.exception.OCSException;
import com.amazon.tv.ocs.client.helper.OCSFlowConfigFetcher;
import com.amazon.tv.ocs.client.model.OCSFlowConfig;
import com.amazon.tv.oobe.context.DeviceContext;

import java.util.ArrayList;
import java.util.List;

public class P11OCSClient {
    public static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag1(P11OCSClient.class);

    public final Retry mRetry;
    public final DeviceContextAdapter mDeviceContextAdapter;
    public final OCSFlowConfigFetcher mOCSFlowConfigFetcher;

    public P11OCSClient(final Retry retry,
                        final DeviceContextAdapter deviceContextAdapter,
                        final OCSFlowConfigFetcher ocsFlowConfigFetcher) {
        mRetry = retry;
        mDeviceContextAdapter = deviceContextAdapter;
        mOCSFlowConfigFetcher = ocsFlowConfigFetcher;
    }

    public List<OCSFlowConfig> fetchConfig(final List<String> flows,
                                           final DeviceContext deviceContext,
                                           final long flowConfigVersion)
        throws OCSException {
        final GetFlowCompositionRequest request = new GetFlowCompositionRequest();
        mDeviceContextAdapter.adapt(deviceContext, request);
        request.setFlows(flows);
        request.setFlowConfigVersion(flowConfigVersion);

        Log.i(TAG, "Start fetching flow config");
        final GetFlowCompositionResponse response
            = mOCSFlowConfigFetcher.fetch(request, mRetry, "flowConfig");

        final List<OCSFlowConfig> result = new ArrayList<>();
        // Results keep the response's order, with one OCSFlowConfig per composition, and an empty
        // composition list yields an empty result.
        for (FlowComposition composition : response.getFlowCompositions()) {
            result.add(new OCSFlowConfig(composition.getFlowName(),
                composition.getFlowCompositionConfig()));
        }
        return result;
    }
}
