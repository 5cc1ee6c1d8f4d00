/*
 * Holds one treatment, its allocation version and a may-trigger flag, all set once by the
 * constructor.
 */
package com.amazon.weblab.mobile.service;

public final class ServiceAssignment {

    public String mTreatment;

    public String mAllocationVersion;

    public boolean mMayTrigger;

    public ServiceAssignment(String weblab, String treatment, String allocationVersion, boolean mayTrigger) {
        this.mTreatment = treatment;
        this.mAllocationVersion = allocationVersion;
        // The fields stay public and non-final, so callers can still change them afterwards.
        this.mMayTrigger = mayTrigger;
    }

}
