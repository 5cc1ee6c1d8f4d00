/*
 * Wraps a map of TreatmentAssignment values keyed by string, handed in through the constructor.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

public class MobileWeblabGetTreatmentAssignmentResponse {
    public Map<String, TreatmentAssignment> mTreatmentAssignments;


    public MobileWeblabGetTreatmentAssignmentResponse(Map<String, TreatmentAssignment> treatmentAssignments) {
        // The map reference is stored as given, so later changes to the caller's map show here.
        this.mTreatmentAssignments = treatmentAssignments;
    }
}
