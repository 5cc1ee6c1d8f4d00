package com.amazon.weblab.mobile.cache;

import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.Interval;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Counts an assignment as stale once its time to live has passed since it was first handed out
 * by the repository. The first lookup of each weblab starts its clock.
 */
public class OnFirstPolicy implements ICachePolicy {

    public final Interval mTtl;
    public ICacheRefresher mListener;
    /** Time of the first lookup, per weblab name. */
    public final ConcurrentHashMap<String, Long> mFirstAccessMillis = new ConcurrentHashMap<String, Long>();

    public OnFirstPolicy(final Interval ttl) {
        if (ttl == null) {
            throw new IllegalArgumentException("ttl can't be null");
        }
        mTtl = ttl;
    }

    @Override
    public void applyPolicy(final TreatmentAssignment assignment) {
        mFirstAccessMillis.putIfAbsent(assignment.mWeblab, System.currentTimeMillis());
    }

    /**
     * True once the time to live has passed since the first lookup of the weblab.
     */
    public boolean isStale(final String weblabName) {
        final Long first = mFirstAccessMillis.get(weblabName);
        return first != null && System.currentTimeMillis() - first > mTtl.convertTo(TimeUnit.MILLISECONDS);
    }

    @Override
    public void setListener(final ICacheRefresher listener) {
        mListener = listener;
    }
}
