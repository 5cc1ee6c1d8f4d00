package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;

import java.util.HashSet;

public final class FfsModeParams$1 extends HashSet<ProvisioningSessionOptionsBuilder.SecurityMode> {
    /**
     * Allows only AUTHENTICATED_ECDHE, so unauthenticated sessions are excluded.
     */
    public FfsModeParams$1() {
        this.add(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE);
    }
}
