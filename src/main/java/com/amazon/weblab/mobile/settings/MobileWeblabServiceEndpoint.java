package com.amazon.weblab.mobile.settings;

/**
 * The service stage a client talks to. Each stage has one host per region; the host actually
 * used can be overridden, see {@link com.amazon.weblab.mobile.service.BasePathProvider}.
 */
public enum MobileWeblabServiceEndpoint {
    PROD("mobile-weblab-%s.example"),
    GAMMA("mobile-weblab-gamma-%s.example");

    /** Host name with one %s for the region ("na", "eu" or "fe"). */
    public final String mHostPattern;

    MobileWeblabServiceEndpoint(final String hostPattern) {
        mHostPattern = hostPattern;
    }
}
