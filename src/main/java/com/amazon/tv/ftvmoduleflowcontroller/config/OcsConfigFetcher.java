/*
 * Fetches flow configurations from the OCS client and turns each returned entry's JSON composition
 * string into a FlowConfig, keyed by that entry's flow type.
 */
package com.amazon.tv.ftvmoduleflowcontroller.config;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfig;
import com.amazon.tv.ftvmoduleflowcontroller.model.FlowConfigContainer;
import com.amazon.tv.ocs.client.client.P11OCSClient;
import com.amazon.tv.ocs.client.exception.OCSException;
import com.amazon.tv.ocs.client.model.OCSFlowConfig;
import com.amazon.tv.oobe.context.DeviceContext;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcsConfigFetcher implements IConfigFetcher {
    private static final String TAG = BundleCompat$BundleCompatBaseImpl.getSafeTag(OcsConfigFetcher.class);
    public final P11OCSClient mP11OCSClient;
    public final ObjectMapper mObjectMapper;

    public OcsConfigFetcher(final P11OCSClient client, final ObjectMapper objectMapper) {
        mP11OCSClient = client;
        mObjectMapper = objectMapper;
    }

    @Override
    public FlowConfigContainer fetchConfig(
            final List<String> flows,
            final DeviceContext deviceContext,
            final long osVersion) throws JsonProcessingException, OCSException {

        // Client errors propagate as OCSException; nothing is caught here.
        final List<OCSFlowConfig> ocsFlowConfigs = mP11OCSClient.fetchConfig(flows, deviceContext, osVersion);

        final Map<String, FlowConfig> configs = new HashMap<>();
        // An empty client result gives an empty container. Keys come from the response, not from
        // the requested names, so a flow the server omits is simply absent, and a repeated flow
        // type keeps the last entry.
        for(OCSFlowConfig ocsFlowConfig : ocsFlowConfigs) {
            // A malformed JSON string throws JsonProcessingException and discards every config
            // parsed so far.
            final FlowConfig flowConfig = mObjectMapper.readValue(ocsFlowConfig.mFlowCompositionConfig, FlowConfig.class);
            configs.put(ocsFlowConfig.mFlowType, flowConfig);
        }
        return new FlowConfigContainer(configs);
    }
}
