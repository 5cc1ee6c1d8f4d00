package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

/**
 * Picks the service host for a marketplace and stage. The system property "weblab.endpoint" (or
 * else the environment variable WEBLAB_ENDPOINT) overrides it for every call, to point the client
 * at this machine: either host[:port] (sent over https) or a full URL such as
 * http://127.0.0.1:8080.
 */
public class BasePathProvider {

    public static final String ENDPOINT_PROPERTY = "weblab.endpoint";
    public static final String ENDPOINT_ENV = "WEBLAB_ENDPOINT";

    public String getBasePath(final String marketplaceId, final MobileWeblabServiceEndpoint endpoint) {
        String override = System.getProperty(ENDPOINT_PROPERTY);
        if (override == null || override.isEmpty()) {
            override = System.getenv(ENDPOINT_ENV);
        }
        if (override != null && !override.isEmpty()) {
            return override;
        }
        return String.format(endpoint.mHostPattern, getRegion(marketplaceId));
    }

    /**
     * The region serving a marketplace: "eu", "fe", or "na" for any other.
     */
    public static String getRegion(final String marketplaceId) {
        if (marketplaceId == null) {
            return "na";
        }
        switch (marketplaceId) {
            case "A1F83G8C2ARO7P":
            case "A1PA6795UKMFR9":
            case "A13V1IB3VIYZZH":
            case "APJ6JRA9NG5V4":
            case "A1RKKUPIHCS9HS":
            case "A21TJRUUN4KGV":
                return "eu";
            case "A39IBJ37TRP1C6":
            case "A1VC38T7YXB528":
                return "fe";
            default:
                return "na";
        }
    }
}
