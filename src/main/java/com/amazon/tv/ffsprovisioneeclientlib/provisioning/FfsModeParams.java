/*
 * Holds the beacon timeout and the allowed security modes for an FFS provisioning mode, both set
 * once in the constructor.
 */
package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;

import java.util.Set;
import java.util.HashSet;

/**
 * Class represents the FFS mode parameters.
 */
public class FfsModeParams {

    public final long mBeaconingTimeoutInMs;
    public final Set<ProvisioningSessionOptionsBuilder.SecurityMode> mSupportedSecurityModes;

    /**
     * Keeps only the timeout and the mode set; the set reference is stored as passed, so later
     * changes to that set show through.
     */
    public FfsModeParams(final long beaconingTimeoutInMs,
            final Set<ProvisioningSessionOptionsBuilder.SecurityMode> supportedSecurityModes,
            final AuthenticatedSecurityModes marker) {

        this.mBeaconingTimeoutInMs = beaconingTimeoutInMs;
        this.mSupportedSecurityModes = supportedSecurityModes;
    }

    /**
     * A mode set whose only member at creation is AUTHENTICATED_ECDHE.
     */
    public static final class AuthenticatedSecurityModes extends HashSet<ProvisioningSessionOptionsBuilder.SecurityMode> {
        public AuthenticatedSecurityModes() {
            this.add(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE);
        }
    }
}
