package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

/**
 * Assignments are kept until the client replaces them; expiry is not checked on lookup.
 */
public class AutoPolicy implements ICachePolicy {

    public ICacheRefresher mListener;

    @Override
    public void applyPolicy(final TreatmentAssignment assignment) {
        // the client refreshes the whole repository itself, nothing to do per lookup
    }

    @Override
    public void setListener(final ICacheRefresher listener) {
        mListener = listener;
    }
}
