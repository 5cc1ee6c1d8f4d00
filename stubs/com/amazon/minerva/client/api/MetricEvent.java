// Stand-in for the Minerva metrics client's event: a group and schema id with typed values and
// the predefined keys to fill in. Empty ids are refused as the real client refuses them.
package com.amazon.minerva.client.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricEvent {
    private final String mGroupId;
    private final String mSchemaId;
    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private final List<Predefined> mPredefined = new ArrayList<>();

    public MetricEvent(final String groupId, final String schemaId) {
        if (groupId == null || groupId.isEmpty() || schemaId == null || schemaId.isEmpty()) {
            throw new IllegalArgumentException("groupId and schemaId are required");
        }
        mGroupId = groupId;
        mSchemaId = schemaId;
    }

    public synchronized void addPredefined(final Predefined predefined) {
        mPredefined.add(predefined);
    }

    public synchronized void addString(final String key, final String value) {
        mValues.put(key, value);
    }

    public synchronized void addLong(final String key, final long value) {
        mValues.put(key, value);
    }

    public synchronized void addDouble(final String key, final double value) {
        mValues.put(key, value);
    }

    @Override
    public synchronized String toString() {
        return mGroupId + "/" + mSchemaId + " " + mValues + " predefined=" + mPredefined;
    }
}
