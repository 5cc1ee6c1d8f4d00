/*
 * Builds the request for fetching assignments: the weblab list is fixed when the object is made,
 * the "assignments" path segment is added ahead of the base request's part of the URL, and the
 * list becomes the JSON body.
 */
package com.amazon.weblab.mobile.service;

import android.net.Uri;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the service for the assignments of a list of weblabs: path "assignments", body
 * {"Weblabs": [names]}. The answer is read by {@link ServiceResponse}.
 */
public class AssignmentsServiceRequest extends ServiceRequest {

    public final List<String> mWeblabNames;

    public AssignmentsServiceRequest(final IMobileWeblabClientAttributes attributes, final SessionInfo info,
            final CustomerInfo customerInfo, final Collection<String> names) {
        super(attributes, info, customerInfo);
        // An empty list is refused here, so a request always carries at least one weblab.
        if (names == null || names.isEmpty()) {
            throw new IllegalArgumentException("names can't be null nor empty");
        }
        // Copied, so later changes to the caller's collection don't alter the request; iteration
        // order and duplicates are kept.
        mWeblabNames = new ArrayList<String>(names);
    }

    @Override
    public void appendParamToUrl(final Uri.Builder builder) {
        // Added before the base request appends its own part, and appendEncodedPath leaves the
        // segment as written.
        builder.appendEncodedPath("assignments");
        super.appendParamToUrl(builder);
    }

    @Override
    public String constructPayload() throws MobileWeblabException {
        try {
            final JSONObject payload = new JSONObject();
            // E.g. names "A" and "B" give {"Weblabs":["A","B"]}.
            payload.put("Weblabs", new JSONArray(mWeblabNames));
            return payload.toString();
        } catch (JSONException e) {
            throw new MobileWeblabException("Can't build the assignments request", e);
        }
    }
}
