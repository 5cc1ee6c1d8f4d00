// Stand-in for the Coral Android client library (not available as a served package): a gson
// adapter that writes a ByteBuffer as a Base64 string and reads it back.
package com.amazon.CoralAndroidClient.GsonAdapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Base64;

public class ByteBufferToBase64TypeAdapter extends TypeAdapter<ByteBuffer> {

    @Override
    public void write(final JsonWriter out, final ByteBuffer value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // Reads from a duplicate so the caller's buffer position is left as it was.
        final ByteBuffer copy = value.duplicate();
        final byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        out.value(Base64.getEncoder().encodeToString(bytes));
    }

    @Override
    public ByteBuffer read(final JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return ByteBuffer.wrap(Base64.getDecoder().decode(in.nextString()));
    }
}
