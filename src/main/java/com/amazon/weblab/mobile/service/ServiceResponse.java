/*
 * Parses the service's HTTP reply into a map of weblab name to ServiceAssignment plus a
 * cache-control interval. The no-argument constructor gives an empty map and no interval, while
 * the parsing constructor checks the Content-Type and Cache-Control headers before reading the
 * JSON body. Every header, format or JSON problem surfaces as an IOException, which ServiceProxy
 * wraps in a MobileWeblabException. Invalid weblabs are stored first with no treatment, then
 * Assignments entries are stored, so a name present in both keeps its Assignments entry.
 */
package com.amazon.weblab.mobile.service;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;
import android.util.Log;

import com.amazon.weblab.mobile.settings.Interval;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ServiceResponse models the response sent by the service.
 *
 */
public class ServiceResponse {

    /**
     * Keyed by weblab name; ServiceProxy reads it both to build assignments and to detect
     * allocation mismatches on triggers.
     */
    public final Map<String, ServiceAssignment> mTreatments;
    /**
     * Null only for the empty response, in which case ServiceProxy falls back to its default TTL.
     */
    public final Interval mCacheControl;

    /**
     * Empty Response signifies no error.
     *
     */
    public ServiceResponse() {
        mTreatments = new HashMap<String, ServiceAssignment>();
        mCacheControl = null;
    }

    /**
     * ServiceResponse models the response sent by the service.
     *
     * @param headers headers received from service.
     * @param payload payload received from service.
     * @param clientIdentifier Mobile Weblab client identifier for logging
     * @throws IOException if the payload can't be parsed.
     */
    public ServiceResponse(Map<String, List<String>> headers, String payload, String clientIdentifier) throws IOException {
        if (payload == null) {
            throw new IOException("Service payload should only be null if using createEmptyResponse");
        }
        if (headers == null) {
            throw new IOException("Headers should not be null");
        }

        List<String> tempList;
        // Headers are looked up by these exact keys, and only the first value of each list is
        // checked.
        tempList = headers.get("Content-Type");
        if (tempList == null || tempList.isEmpty() || headers.get("Content-Type").get(0) == null) {
            throw new IOException("Service doesn't return a content type.");
        }
        // A prefix match, so a value such as application/json; charset=utf-8 is accepted.
        if (!(headers.get("Content-Type").get(0).startsWith("application/json"))) {
            throw new IOException(String.format("Service returns type %s, expecting %s",
                    headers.get("Content-Type").get(0), "application/json"));
        }

        tempList = headers.get("Cache-Control");
        if (tempList == null || tempList.isEmpty() || headers.get("Cache-Control").get(0) == null) {
            throw new IOException(String.format("Missing cache control key"));
        }

        String cacheControl = headers.get("Cache-Control").get(0);
        // Only the single form max-age=N is accepted: "max-age=300" gives 300 seconds, "no-cache"
        // splits into one part and fails here, and "max-age=300, public" fails at parseLong below.
        String[] cacheControlValues = cacheControl.split("=");
        if (cacheControlValues.length != 2
                || !"max-age".equals(cacheControlValues[0].trim())) {
            throw new IOException(String.format("Service returns cache control %s, expecting %s.",
                    cacheControl, "max-age=<cache_control_value>"));
        }

        Interval cacheControlInterval = null;
        try {
            cacheControlInterval =
                    new Interval(Long.parseLong(cacheControlValues[1].trim()), TimeUnit.SECONDS);
        } catch (NumberFormatException ex) {
            throw new IOException(String.format("Service returns cache control %s, expecting %s.",
                    cacheControl, "max-age=<cache_control_value>"));
        }
        this.mCacheControl = cacheControlInterval;

        try {
            this.mTreatments = new HashMap<String, ServiceAssignment>();
            JSONObject result = new JSONObject(payload);

            // Invalid weblabs are logged and still added to mTreatments
            // with no treatment and mayTrigger set to false
            JSONObject invalidWeblabs = result.getJSONObject("InvalidWeblabs");
            Iterator<String> invalidNames = invalidWeblabs.keys();
            while (invalidNames.hasNext()) {
                String name = invalidNames.next();
                String description = invalidWeblabs.getString(name);
                // No treatment, no allocation version and mayTrigger false; ServiceProxy later
                // gives such entries the Default version marker and the locally configured
                // treatment.
                ServiceAssignment assignment = new ServiceAssignment(name, null, null, false);
                this.mTreatments.put(name, assignment);

                Log.e("MobileWeblabAndroidClient",
                        "[ERROR] Invalid weblab detected: " + name + " - " + description);
                BundleCompat$BundleCompatBaseImpl.logMetric(
                        "ServiceResponseInvalidWeblab", clientIdentifier);
                BundleCompat$BundleCompatBaseImpl.logMetric(
                        "ServiceResponseInvalidWeblab:" + name, clientIdentifier);
            }

            JSONObject assignmentsJson = result.getJSONObject("Assignments");
            Iterator<String> assignmentNames = assignmentsJson.keys();
            while (assignmentNames.hasNext()) {
                String assignmentName = assignmentNames.next();
                JSONObject assignmentJson = assignmentsJson.getJSONObject(assignmentName);
                // AllocationVersion and Treatment are optional, and a JSON null counts as absent;
                // other values are turned into strings, so a number 3 becomes "3".
                String allocationVersion = assignmentJson.has("AllocationVersion")
                        && !assignmentJson.isNull("AllocationVersion") ?
                        assignmentJson.get("AllocationVersion").toString() : null;
                String treatment = assignmentJson.has("Treatment") && !assignmentJson.isNull("Treatment") ?
                        assignmentJson.get("Treatment").toString() : null;
                // MayTrigger is required, and a missing or non-boolean value makes the whole reply
                // fail as bad JSON.
                boolean mayTrigger = assignmentJson.getBoolean("MayTrigger");
                ServiceAssignment assignment = new ServiceAssignment(assignmentName, treatment,
                        allocationVersion, mayTrigger);
                // Replaces any invalid-weblab entry stored above under the same name.
                this.mTreatments.put(assignmentName, assignment);
            }
        } catch (JSONException ex) {
            // The parse error is reported as a metric before being rethrown as an IOException with
            // the JSON exception as its cause.
            BundleCompat$BundleCompatBaseImpl.logErrorMetric(
                    "ServiceResponseBadResponse", ex.getMessage(), clientIdentifier);

            throw new IOException("Error parsing JSON.", ex);
        }

    }
}
