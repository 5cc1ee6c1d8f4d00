package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

/**
 * A rule applied by the repository to each assignment it hands out.
 */
public interface ICachePolicy {

    /**
     * Applied to an assignment each time the repository looks it up.
     */
    void applyPolicy(TreatmentAssignment assignment);

    /**
     * Sets the object the policy reports to. Set once, before the repository that uses the policy
     * is built.
     */
    void setListener(ICacheRefresher listener);
}
