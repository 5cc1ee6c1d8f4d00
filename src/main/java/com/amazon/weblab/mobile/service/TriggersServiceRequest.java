/*
 * Builds the request that records triggers: the assignments are copied when the object is made,
 * the "triggers" path is added ahead of the base request's part of the URL, and the body holds one
 * JSON entry per assignment in list order.
 */
package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records triggers for treatment assignments: path "triggers", body
 * {"Triggers": [{"Weblab", "Treatment", "AllocationVersion"}]}. An answer that holds an assignment
 * for a triggered weblab means the allocation changed and the trigger was rejected.
 */
public class TriggersServiceRequest extends ServiceRequest {

    public final List<TreatmentAssignment> mTreatments;

    public TriggersServiceRequest(final IMobileWeblabClientAttributes attributes, final SessionInfo info,
            final CustomerInfo customerInfo, final Collection<TreatmentAssignment> treatments) {
        super(attributes, info, customerInfo);
        // An empty collection is refused, so every payload holds at least one trigger.
        if (treatments == null || treatments.isEmpty()) {
            throw new IllegalArgumentException("treatments can't be null nor empty");
        }
        // A copy, so the caller can change its collection after building the request.
        mTreatments = new ArrayList<TreatmentAssignment>(treatments);
    }

    @Override
    public void appendParamToUrl(final Uri.Builder builder) {
        builder.appendEncodedPath("triggers");
        super.appendParamToUrl(builder);
    }

    @Override
    public String constructPayload() throws MobileWeblabException {
        try {
            final JSONArray triggers = new JSONArray();
            // Duplicates in the list become duplicate entries; nothing is merged.
            for (TreatmentAssignment treatment : mTreatments) {
                final JSONObject trigger = new JSONObject();
                trigger.put("Weblab", treatment.mWeblab);
                trigger.put("Treatment", treatment.getTreatment());
                // E.g. weblab "W", treatment "T1" and version "3" give
                // {"Weblab":"W","Treatment":"T1","AllocationVersion":"3"}.
                trigger.put("AllocationVersion", treatment.getVersion());
                triggers.put(trigger);
            }
            final JSONObject payload = new JSONObject();
            payload.put("Triggers", triggers);
            return payload.toString();
        } catch (JSONException e) {
            // Both request kinds report a payload failure as MobileWeblabException.
            throw new MobileWeblabException("Can't build the triggers request", e);
        }
    }
}
