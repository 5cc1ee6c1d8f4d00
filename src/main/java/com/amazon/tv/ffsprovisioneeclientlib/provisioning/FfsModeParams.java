package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;

import java.util.Set;

/**
 * Class represents the FFS mode parameters.
 */
public class FfsModeParams {

    public final long mBeaconingTimeoutInMs;
    public final Set<ProvisioningSessionOptionsBuilder.SecurityMode> mSupportedSecurityModes;

    /**
     * The marker argument is never read. The security mode set is stored by reference, so later
     * changes to it show up here.
     */
    public FfsModeParams(final long beaconingTimeoutInMs,
            final Set<ProvisioningSessionOptionsBuilder.SecurityMode> supportedSecurityModes,
            final FfsModeParams$1 marker) {

        this.mBeaconingTimeoutInMs = beaconingTimeoutInMs;
        this.mSupportedSecurityModes = supportedSecurityModes;
    }
}
