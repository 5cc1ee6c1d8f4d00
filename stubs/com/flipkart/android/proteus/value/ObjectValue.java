// Stand-in for the Proteus layout renderer (not served here): named values (a JSON object), used
// for a layout's data.
package com.flipkart.android.proteus.value;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ObjectValue extends Value {
    private final Map<String, Value> mValues = new LinkedHashMap<>();

    public void add(final String name, final Value value) {
        // Here a null value is stored as null, while Proteus stores Null.INSTANCE in its place;
        // toString still writes null for it.
        mValues.put(name, value);
    }

    public Value get(final String name) {
        return mValues.get(name);
    }

    public Set<Map.Entry<String, Value>> entrySet() {
        return mValues.entrySet();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Value> e : mValues.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(JSONObject.quote(e.getKey())).append(':').append(toJson(e.getValue()));
        }
        return sb.append('}').toString();
    }

    static String toJson(final Value value) {
        if (value instanceof Primitive && ((Primitive) value).isString()) {
            return JSONObject.quote(value.toString());
        }
        return String.valueOf(value);
    }
}
