package com.amazon.weblab.mobile.experimental;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide treatments of the {@link PlatformWeblabs}, set by the repositories. Reading a
 * treatment through {@link #getTreatment} queues its trigger, which is sent along with the next
 * trigger a client records.
 */
public final class PlatformWeblabsGlobalState {

    public static final Map<PlatformWeblabs, TreatmentAssignment> mInternalWeblabs =
            new ConcurrentHashMap<PlatformWeblabs, TreatmentAssignment>();

    /** Weblabs read since the last trigger was recorded. */
    public static final Map<PlatformWeblabs, Boolean> sPendingTriggers = new ConcurrentHashMap<PlatformWeblabs, Boolean>();

    private PlatformWeblabsGlobalState() {
    }

    public static void setWeblabTreatment(final PlatformWeblabs weblab, final TreatmentAssignment assignment) {
        mInternalWeblabs.put(weblab, assignment);
    }

    /**
     * The treatment of a platform weblab, or its default when no assignment is known yet. Queues a
     * trigger when the assignment allows one.
     */
    public static String getTreatment(final PlatformWeblabs weblab) {
        final TreatmentAssignment assignment = mInternalWeblabs.get(weblab);
        if (assignment == null) {
            return weblab.mDefaultTreatment;
        }
        if (assignment.canTrigger() && !assignment.isLocked()) {
            sPendingTriggers.put(weblab, Boolean.TRUE);
        }
        return assignment.getTreatment();
    }

    /**
     * Takes the queued triggers: the assignments read since the last call.
     */
    public static List<TreatmentAssignment> getTreatmentsToTrigger() {
        final List<TreatmentAssignment> treatments = new ArrayList<TreatmentAssignment>();
        for (PlatformWeblabs weblab : new ArrayList<PlatformWeblabs>(sPendingTriggers.keySet())) {
            sPendingTriggers.remove(weblab);
            final TreatmentAssignment assignment = mInternalWeblabs.get(weblab);
            if (assignment != null) {
                treatments.add(assignment);
            }
        }
        return treatments;
    }
}
