package com.amazon.tv.ocs.client.model;

/**
 * Simple POJO that represents OCS Flow configuration.
 */
public class OCSFlowConfig {
    /**
     * Immutable pair; both values are kept as given, null included.
     */
    public final String mFlowType;
    public final String mFlowCompositionConfig;

    public OCSFlowConfig(String flowType, String flowCompositionConfig) {
        mFlowType = flowType;
        mFlowCompositionConfig = flowCompositionConfig;
    }
}
