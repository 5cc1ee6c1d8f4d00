/*
 * Counts each kind of call in its own deque of start times and lets acquire decide, under that
 * deque's lock, whether the call may go on to the wrapped proxy. Assignment fetches and trigger
 * recordings have separate budgets, so trigger traffic never uses up the room for assignment
 * fetches.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import android.util.Log;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.MobileWeblabGetTreatmentAssignmentResponse;
import com.amazon.weblab.mobile.service.ThrottledServiceCallException;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;

/**
 * Passes calls on to another proxy, but no more than a fixed number of each kind per minute. A
 * call over the limit is not sent and fails with ThrottledServiceCallException.
 */
public class RequestsRateLimiter implements IServiceProxy {

    /**
     * The window slides: a call stops counting 60000 ms after it was let through, not at a fixed
     * minute boundary.
     */
    public static final long WINDOW_MILLIS = 60 * 1000;
    public static final int MAX_ASSIGNMENT_REQUESTS_PER_WINDOW = 10;
    public static final int MAX_TRIGGER_REQUESTS_PER_WINDOW = 100;

    public final IServiceProxy mProxy;
    public final String mWeblabClientIdentifier;
    /** Start times of the calls made inside the current window, oldest first. */
    public final Deque<Long> mAssignmentRequests = new ArrayDeque<Long>();
    /**
     * Locked on itself in acquire, so the two kinds of call never wait on each other.
     */
    public final Deque<Long> mTriggerRequests = new ArrayDeque<Long>();

    public RequestsRateLimiter(final IServiceProxy proxy, final String weblabClientIdentifier) {
        if (proxy == null) {
            throw new IllegalArgumentException("proxy can't be null");
        }
        mProxy = proxy;
        mWeblabClientIdentifier = weblabClientIdentifier;
    }

    @Override
    public MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(final SessionInfo sessionInfo,
            final CustomerInfo customerInfo, final Collection<String> names) throws MobileWeblabException {
        acquire(mAssignmentRequests, MAX_ASSIGNMENT_REQUESTS_PER_WINDOW, "getTreatmentAssignments");
        // The slot is taken before the proxy is called, so a fetch that then fails still counts
        // against the window.
        return mProxy.getTreatmentAssignments(sessionInfo, customerInfo, names);
    }

    @Override
    public MobileWeblabTriggerResult recordTrigger(final TreatmentAssignment treatment, final SessionInfo sessionInfo,
            final CustomerInfo customerInfo) throws MobileWeblabException {
        acquire(mTriggerRequests, MAX_TRIGGER_REQUESTS_PER_WINDOW, "recordTrigger");
        return mProxy.recordTrigger(treatment, sessionInfo, customerInfo);
    }

    public final void acquire(final Deque<Long> requests, final int max, final String call)
            throws ThrottledServiceCallException {
        final long now = System.currentTimeMillis();
        synchronized (requests) {
            // Drops start times at least a window old. E.g. with 10 fetches let through at 0 s to
            // 9 s, a fetch at 30 s is refused, while one at 60 s passes because 60000 - 0 >= 60000
            // drops the first entry.
            while (!requests.isEmpty() && now - requests.peekFirst() >= WINDOW_MILLIS) {
                requests.pollFirst();
            }
            // A refused call records no time, so retries while throttled don't push the window
            // further out.
            if (requests.size() >= max) {
                Log.w("MobileWeblabAndroidClient", call + " throttled locally for " + mWeblabClientIdentifier);
                throw new ThrottledServiceCallException(call + " was throttled: more than " + max + " calls a minute");
            }
            requests.addLast(now);
        }
    }
}
