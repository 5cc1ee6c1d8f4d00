package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;

import java.util.HashSet;

public final class FfsMode$1 extends HashSet<ProvisioningSessionOptionsBuilder.SecurityMode> {
    /**
     * Allows both authenticated and unauthenticated ECDHE. The set is a mutable HashSet, so any
     * holder can change it.
     */
    public FfsMode$1() {
        this.add(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE);
        this.add(ProvisioningSessionOptionsBuilder.SecurityMode.UNAUTHENTICATED_ECDHE);
    }
}
