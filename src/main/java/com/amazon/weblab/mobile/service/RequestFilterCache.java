package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class RequestFilterCache {
    /**
     * The interval, in ms, at which a request must be allowed to trigger a weblab (per tuple identifier)
     */
    public int triggerExpirationDate = 60 * 1000;
    /**
     * The dictionary of request timestamps.<br/>
     * Key: Session ID + Directed ID + weblab name + treatment<br/>
     * Value: Latest request timestamp
     */
    public Map<String, Long> requestsMap = null;

    public RequestFilterCache(String weblabClientIdentifier) {
        // The identifier is only checked here, not stored.
        if (weblabClientIdentifier == null || weblabClientIdentifier.isEmpty()) {
            throw new IllegalArgumentException("weblabClientIdentifier can't be null nor empty");
        }
        this.triggerExpirationDate = 60 * 1000;
        // The map locks on itself; iterating its views must also hold that lock, as toString does.
        this.requestsMap = Collections.synchronizedMap(new LRUCache<String, Long>(500));

    }

    public final String createKey(SessionInfo sessionId, CustomerInfo customer, TreatmentAssignment ta) {
        // A null session, customer or directed ID adds nothing to the key, while ta must be
        // non-null. Example: "s1" + "d2" + "W" + "T" gives "s1d2WT".
        String key = (sessionId == null ? "" : sessionId.mSessionId) +
                (customer == null || customer.mDirectedId == null ? "" : customer.mDirectedId) +
                ta.mWeblab +
                ta.getTreatment();
        return key;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Holds the map's lock so the key set cannot change during iteration.
        synchronized (requestsMap) {
            Set<String> keys = requestsMap.keySet();
            if (keys.isEmpty()) {
                return "Empty map";
            }
            for (String key : keys) {
                builder.append(key).append(" ");
            }
        }
        return builder.toString();
    }
}
