package com.amazon.tv.ffsprovisioneeclientlib.provisioning;

import java.util.concurrent.TimeUnit;

/**
 * How a provisioning session is offered: ZTS (zero-touch setup, authenticated ECDHE only) or UGS
 * (user-guided setup, authenticated or unauthenticated ECDHE), each with its beaconing timeout.
 */
public enum FfsMode {
    ZTS(new FfsModeParams(TimeUnit.MINUTES.toMillis(3), new FfsModeParams$1(), null)),
    UGS(new FfsModeParams(TimeUnit.MINUTES.toMillis(10), new FfsMode$1(), null));

    public final FfsModeParams ffsModeParams;

    FfsMode(final FfsModeParams ffsModeParams) {
        this.ffsModeParams = ffsModeParams;
    }
}
