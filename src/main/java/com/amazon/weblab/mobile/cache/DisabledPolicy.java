package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

/**
 * No caching rule: assignments are handed out as they are stored.
 */
public class DisabledPolicy implements ICachePolicy {

    public ICacheRefresher mListener;

    @Override
    public void applyPolicy(final TreatmentAssignment assignment) {
        // nothing to apply
    }

    @Override
    public void setListener(final ICacheRefresher listener) {
        mListener = listener;
    }
}
