// Stand-in for the Proteus layout renderer's Gson support (not served here): reads layout, data
// and style documents into Layout, ObjectValue, Value and Styles. A layout must be a JSON object
// with a string "type"; its other members are its attributes ("data" is its data, and each
// element of "children" is a child layout). Anything else fails with JsonParseException.
package com.flipkart.android.proteus.gson;

import android.content.Context;

import com.flipkart.android.proteus.Proteus;
import com.flipkart.android.proteus.Styles;
import com.flipkart.android.proteus.value.Array;
import com.flipkart.android.proteus.value.Layout;
import com.flipkart.android.proteus.value.Null;
import com.flipkart.android.proteus.value.ObjectValue;
import com.flipkart.android.proteus.value.Primitive;
import com.flipkart.android.proteus.value.Value;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProteusTypeAdapterFactory implements TypeAdapterFactory {

    /** Holds the Proteus the documents are read for. */
    public static class ProteusInstanceHolder {
        public Proteus proteus;
    }

    /**
     * Nothing in this stub reads the holder, so layouts are read without a Proteus instance,
     * unlike Proteus, whose layout adapter reads attributes through the instance it holds.
     */
    public static final ProteusInstanceHolder PROTEUS_INSTANCE_HOLDER = new ProteusInstanceHolder();

    private final Context mContext;

    public ProteusTypeAdapterFactory(final Context context) {
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        final Class<? super T> raw = type.getRawType();
        if (raw == Styles.class) {
            return (TypeAdapter<T>) new Adapter<Styles>() {
                @Override
                Styles convert(final JsonElement e) {
                    if (!e.isJsonObject()) {
                        throw new JsonParseException("Styles must be an object");
                    }
                    final Styles styles = new Styles();
                    for (Map.Entry<String, JsonElement> style : e.getAsJsonObject().entrySet()) {
                        if (!style.getValue().isJsonObject()) {
                            throw new JsonParseException("Style '" + style.getKey() + "' must be an object");
                        }
                        final Map<String, Value> attributes = new LinkedHashMap<>();
                        for (Map.Entry<String, JsonElement> a : style.getValue().getAsJsonObject().entrySet()) {
                            attributes.put(a.getKey(), toValue(a.getValue()));
                        }
                        styles.put(style.getKey(), attributes);
                    }
                    return styles;
                }
            };
        }
        if (raw == Layout.class) {
            return (TypeAdapter<T>) new Adapter<Layout>() {
                @Override
                Layout convert(final JsonElement e) {
                    return toLayout(e);
                }
            };
        }
        if (raw == ObjectValue.class) {
            return (TypeAdapter<T>) new Adapter<ObjectValue>() {
                @Override
                ObjectValue convert(final JsonElement e) {
                    if (!e.isJsonObject()) {
                        throw new JsonParseException("Expected an object");
                    }
                    return toObject(e.getAsJsonObject());
                }
            };
        }
        if (raw == Value.class || raw == Primitive.class || raw == Array.class || raw == Null.class) {
            return (TypeAdapter<T>) new Adapter<Value>() {
                @Override
                Value convert(final JsonElement e) {
                    final Value v = toValue(e);
                    if (!raw.isInstance(v)) {
                        throw new JsonParseException("Expected " + raw.getSimpleName());
                    }
                    return v;
                }
            };
        }
        return null;
    }

    private abstract static class Adapter<V> extends TypeAdapter<V> {
        abstract V convert(JsonElement element);

        @Override
        public void write(final JsonWriter out, final V value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(jsonOf(value));
            }
        }

        @Override
        public V read(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return convert(JsonParser.parseReader(in));
        }
    }

    static String jsonOf(final Object value) {
        if (value instanceof Styles) {
            final ObjectValue styles = new ObjectValue();
            for (Map.Entry<String, Map<String, Value>> style : ((Styles) value).entrySet()) {
                final ObjectValue attributes = new ObjectValue();
                for (Map.Entry<String, Value> a : style.getValue().entrySet()) {
                    attributes.add(a.getKey(), a.getValue());
                }
                styles.add(style.getKey(), attributes);
            }
            return styles.toString();
        }
        return value instanceof Primitive && ((Primitive) value).isString()
                ? JSONObject.quote(value.toString()) : String.valueOf(value);
    }

    static Layout toLayout(final JsonElement e) {
        if (!e.isJsonObject()) {
            throw new JsonParseException("A layout must be an object");
        }
        final JsonObject o = e.getAsJsonObject();
        final JsonElement type = o.get("type");
        if (type == null || !type.isJsonPrimitive() || !type.getAsJsonPrimitive().isString()) {
            throw new JsonParseException("A layout needs a string 'type'");
        }
        final Map<String, Value> attributes = new LinkedHashMap<>();
        ObjectValue data = null;
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            final String name = m.getKey();
            if ("type".equals(name)) {
                continue;
            }
            if ("data".equals(name) && m.getValue().isJsonObject()) {
                data = toObject(m.getValue().getAsJsonObject());
            } else if ("children".equals(name)) {
                if (!m.getValue().isJsonArray()) {
                    throw new JsonParseException("'children' must be an array");
                }
                final Array children = new Array();
                for (JsonElement child : m.getValue().getAsJsonArray()) {
                    children.add(toLayout(child));
                }
                attributes.put(name, children);
            } else {
                attributes.put(name, toValue(m.getValue()));
            }
        }
        return new Layout(type.getAsString(), attributes, data);
    }

    static ObjectValue toObject(final JsonObject o) {
        final ObjectValue value = new ObjectValue();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            value.add(m.getKey(), toValue(m.getValue()));
        }
        return value;
    }

    static Value toValue(final JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return Null.INSTANCE;
        }
        if (e.isJsonObject()) {
            return toObject(e.getAsJsonObject());
        }
        if (e.isJsonArray()) {
            final Array array = new Array();
            for (JsonElement item : (JsonArray) e) {
                array.add(toValue(item));
            }
            return array;
        }
        final JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return new Primitive(p.getAsBoolean());
        }
        if (p.isNumber()) {
            return new Primitive(p.getAsNumber());
        }
        return new Primitive(p.getAsString());
    }
}
