package com.amazon.whisperjoin.devicesetupserviceandroidclient.error;

/**
 * A device setup service call failed; the failure cause is a DSSServiceError when the service
 * answered with an error, else the transport failure.
 */
public class DSSClientError extends Exception {
    public final Throwable mFailureCause;

    public DSSClientError(final Throwable failureCause) {
        super(failureCause == null ? "DSS call failed" : failureCause.getMessage(), failureCause);
        mFailureCause = failureCause;
    }

    public Throwable getFailureCause() {
        return mFailureCause;
    }
}
