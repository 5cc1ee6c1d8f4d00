// Stand-in for the Proteus layout renderer (not served here): one view of a layout document, its
// view type and attributes ("children" holds the child layouts as an Array of Layout), and the
// data it is bound to.
package com.flipkart.android.proteus.value;

import java.util.LinkedHashMap;
import java.util.Map;

public class Layout extends Value {
    public final String type;
    public final Map<String, Value> attributes;
    public final ObjectValue data;

    public Layout(final String type, final Map<String, Value> attributes, final ObjectValue data) {
        this.type = type;
        this.attributes = attributes != null ? attributes : new LinkedHashMap<String, Value>();
        this.data = data;
    }

    @Override
    public String toString() {
        final ObjectValue o = new ObjectValue();
        o.add("type", new Primitive(type));
        for (Map.Entry<String, Value> e : attributes.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }
}
