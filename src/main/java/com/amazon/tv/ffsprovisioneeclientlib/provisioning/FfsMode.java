package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import com.amazon.whisperjoin.provisionableSDK.ProvisioningSessionOptionsBuilder;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * How a provisioning session is offered: ZTS (zero-touch setup, authenticated ECDHE only) or UGS
 * (user-guided setup, authenticated or unauthenticated ECDHE), each with its beaconing timeout.
 */
public enum FfsMode {
    ZTS(new FfsModeParams(TimeUnit.MINUTES.toMillis(3), new FfsModeParams.AuthenticatedSecurityModes(), null)),
    UGS(new FfsModeParams(TimeUnit.MINUTES.toMillis(10), new AllSecurityModes(), null));

    public final FfsModeParams ffsModeParams;

    FfsMode(final FfsModeParams ffsModeParams) {
        this.ffsModeParams = ffsModeParams;
    }

    public static final class AllSecurityModes extends HashSet<ProvisioningSessionOptionsBuilder.SecurityMode> {
        /**
         * Allows both authenticated and unauthenticated ECDHE. The set is a mutable HashSet, so any
         * holder can change it.
         */
        public AllSecurityModes() {
            this.add(ProvisioningSessionOptionsBuilder.SecurityMode.AUTHENTICATED_ECDHE);
            this.add(ProvisioningSessionOptionsBuilder.SecurityMode.UNAUTHENTICATED_ECDHE);
        }
    }
}
