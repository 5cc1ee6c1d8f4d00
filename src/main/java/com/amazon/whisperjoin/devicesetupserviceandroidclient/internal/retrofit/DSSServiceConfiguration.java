package com.amazon.whisperjoin.devicesetupserviceandroidclient.internal.retrofit;

import java.util.Objects;

/**
 * Which device setup service stage the client talks to. The endpoint a stage names can be
 * replaced, to point the client at this machine, by the system property
 * "whisperjoin.dss.endpoint" or else the environment variable WHISPERJOIN_DSS_ENDPOINT
 * (for example http://127.0.0.1:8080/).
 */
public final class DSSServiceConfiguration {
    public static final String ENDPOINT_PROPERTY = "whisperjoin.dss.endpoint";
    public static final String ENDPOINT_ENV = "WHISPERJOIN_DSS_ENDPOINT";

    public static final String PROD_ENDPOINT = "https://dss.prod.device-setup.invalid/";
    public static final String GAMMA_ENDPOINT = "https://dss.gamma.device-setup.invalid/";
    public static final String GAMMA_PREPROD_ENDPOINT = "https://dss.gamma-preprod.device-setup.invalid/";

    public final String mStage;
    public final String mEndpoint;

    private DSSServiceConfiguration(final String stage, final String endpoint) {
        mStage = stage;
        mEndpoint = endpoint;
    }

    public static DSSServiceConfiguration prod() {
        return new DSSServiceConfiguration("prod", PROD_ENDPOINT);
    }

    /**
     * @param preProduction true for the pre-production gamma stack
     */
    public static DSSServiceConfiguration gamma(final boolean preProduction) {
        return preProduction ? new DSSServiceConfiguration("gamma-preprod", GAMMA_PREPROD_ENDPOINT)
                : new DSSServiceConfiguration("gamma", GAMMA_ENDPOINT);
    }

    public String getStage() {
        return mStage;
    }

    /**
     * The base URL calls go to (always ending in "/"), after the local override if one is set.
     */
    public String getEndpoint() {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        if (endpoint == null || endpoint.isEmpty()) {
            endpoint = System.getenv(ENDPOINT_ENV);
        }
        if (endpoint == null || endpoint.isEmpty()) {
            endpoint = mEndpoint;
        }
        return endpoint.endsWith("/") ? endpoint : endpoint + "/";
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof DSSServiceConfiguration && mStage.equals(((DSSServiceConfiguration) o).mStage)
                && mEndpoint.equals(((DSSServiceConfiguration) o).mEndpoint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mStage, mEndpoint);
    }

    @Override
    public String toString() {
        return "DSSServiceConfiguration{stage=" + mStage + ", endpoint=" + getEndpoint() + "}";
    }
}
