// Stand-in for the remote configuration client's configuration: a JSON document.
package com.amazonaws.mobileconnectors.remoteconfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
    private final String mJson;

    Configuration(final JSONObject json) {
        mJson = json != null ? json.toString() : "{}";
    }

    /** A fresh copy of the configuration each call. */
    public JSONObject getAsJsonObject() {
        try {
            return new JSONObject(mJson);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
