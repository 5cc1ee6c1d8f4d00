/*
 * Both calls take the same session and customer pair; RequestsRateLimiter wraps an implementation
 * and forwards each call unchanged.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collection;

/**
 * The service as the client sees it: fetch assignments, record triggers.
 */
public interface IServiceProxy {

    /**
     * One call covers all the given names.
     */
    MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo,
            CustomerInfo customerInfo, Collection<String> names) throws MobileWeblabException;

    /**
     * Records one assignment per call.
     */
    MobileWeblabTriggerResult recordTrigger(TreatmentAssignment treatment, SessionInfo sessionInfo,
            CustomerInfo customerInfo) throws MobileWeblabException;
}
