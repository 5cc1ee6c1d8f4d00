package com.amazon.whisperjoin.common.sharedtypes.protobuf;

import com.amazon.whisperjoin.common.sharedtypes.utility.Serializer;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The serializer of the provisioning messages. No protocol-buffers runtime is available to this
 * build, so each message is written as UTF-8 JSON through Gson, field by field; byte arrays are
 * written as Base64 text. Both ends of the radio link use this same class, so what one side
 * serializes the other can read.
 */
public class ProtocolBuffersSerializer implements Serializer {
    public final Gson mGson;

    public ProtocolBuffersSerializer() {
        this(new GsonBuilder());
    }

    protected ProtocolBuffersSerializer(final GsonBuilder builder) {
        mGson = builder.registerTypeAdapter(byte[].class, new ByteArrayAdapter().nullSafe())
                .disableHtmlEscaping()
                .create();
    }

    @Override
    public <T> byte[] serialize(final T object) {
        return mGson.toJson(object).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * @throws IllegalArgumentException when the bytes are not a message of the given type
     */
    @Override
    public <T> T deserialize(final byte[] data, final TypeToken<T> typeToken) {
        if (data == null) {
            throw new IllegalArgumentException("data cannot be null");
        }
        try {
            return mGson.fromJson(new String(data, StandardCharsets.UTF_8), typeToken.getType());
        } catch (JsonParseException | IllegalStateException e) {
            throw new IllegalArgumentException("Cannot deserialize " + typeToken, e);
        }
    }

    /** byte[] as Base64 text. */
    public static final class ByteArrayAdapter extends TypeAdapter<byte[]> {
        @Override
        public void write(final JsonWriter out, final byte[] value) throws IOException {
            out.value(Base64.getEncoder().encodeToString(value));
        }

        @Override
        public byte[] read(final JsonReader in) throws IOException {
            if (in.peek() != JsonToken.STRING) {
                throw new JsonParseException("Expected Base64 text");
            }
            try {
                return Base64.getDecoder().decode(in.nextString());
            } catch (IllegalArgumentException e) {
                throw new JsonParseException("Bad Base64 text", e);
            }
        }
    }
}
