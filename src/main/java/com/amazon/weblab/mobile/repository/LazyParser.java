/*
 * Parses the stored assignments file for its top-level values, keeps the treatments object, and
 * gives each weblab a LazyTreatmentAssignment that shares one Inflator. The Inflator reads from
 * the parser's current mTreatments on every call, so values come from whatever parse last stored,
 * and a malformed entry shows up only when one of its values is asked for.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.LazyTreatmentAssignment;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the file written by {@link FileStorage}, but builds each assignment as a
 * {@link LazyTreatmentAssignment} that reads its values through the {@link Inflator} only when
 * they are first asked for.
 */
public class LazyParser {

    public final String mWeblabClientIdentifier;
    public String mAppVersion;
    public String mSessionId;
    public String mMarketplaceId;
    public Map<String, TreatmentAssignment> mTreatmentAssignments;
    /**
     * Kept after parse because every Inflator lookup goes back to it.
     */
    public JSONObject mTreatments;

    public LazyParser(final String weblabClientIdentifier) {
        mWeblabClientIdentifier = weblabClientIdentifier;
    }

    public void parse(final File file) throws IOException, JSONException {
        // Unlike FileStorage.readBackup, a JSONException is passed on as it is, not wrapped.
        final JSONObject root = new JSONObject(FileStorage.readFile(file));
        mAppVersion = root.getString(LazyJSONKeys.APP_VERSION);
        mSessionId = root.getString(LazyJSONKeys.SESSION_ID);
        mMarketplaceId = root.getString(LazyJSONKeys.MARKETPLACE_ID);
        mTreatments = root.getJSONObject(LazyJSONKeys.TREATMENTS);
        final Inflator inflator = new Inflator(this);
        final Map<String, TreatmentAssignment> assignments = new HashMap<String, TreatmentAssignment>();
        final Iterator<String> names = mTreatments.keys();
        while (names.hasNext()) {
            final String name = names.next();
            assignments.put(name, new LazyTreatmentAssignment(name, inflator));
        }
        // Assigned only after every name has its entry, so this field holds either the earlier map
        // or a complete new one.
        mTreatmentAssignments = assignments;
    }

    /**
     * Reads single values of a weblab's stored entry.
     */
    public static class Inflator {
        public final LazyParser parser;

        public Inflator(final LazyParser parser) {
            this.parser = parser;
        }

        public boolean getBool(final String weblab, final String key) throws JSONException {
            // Throws JSONException when the weblab has no entry or the key is missing or can't be
            // read as a boolean; the two methods below behave the same way for their types.
            return parser.mTreatments.getJSONObject(weblab).getBoolean(key);
        }

        public long getLong(final String weblab, final String key) throws JSONException {
            return parser.mTreatments.getJSONObject(weblab).getLong(key);
        }

        public String getString(final String weblab, final String key) throws JSONException {
            return parser.mTreatments.getJSONObject(weblab).getString(key);
        }
    }
}
