/*
 * Adds an adapter for elliptic-curve points to the shared JSON serializer. The adapter keeps the
 * negotiation's group, so J-PAKE payloads carry points as text and turn back into points on that
 * curve when read. A token that is not a string makes nextString throw IllegalStateException, and
 * the inherited deserialize reports that as IllegalArgumentException.
 */
package com.amazon.whisperjoin.common.sharedtypes.protobuf.provisioning.data.crypto;

import com.amazon.whispercloak.jpake.ec.ECJPAKEGroup;
import com.amazon.whisperjoin.common.sharedtypes.protobuf.ProtocolBuffersSerializer;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.bouncycastle.math.ec.ECPoint;

import java.io.IOException;
import java.util.Base64;

/**
 * Serializer of the J-PAKE round payloads: curve points are written compressed (Base64 of
 * ECPoint.getEncoded(true)) and read back on the negotiation's curve; numbers as decimal text.
 */
public class ProtoJPAKEPayloadSerializer extends ProtocolBuffersSerializer {
    public final ECJPAKEGroup mGroup;

    public ProtoJPAKEPayloadSerializer(final ECJPAKEGroup group) {
        // A hierarchy adapter is used so that the concrete ECPoint subclasses a curve returns
        // match too. The superclass then adds its Base64 byte[] adapter to this same builder.
        super(new GsonBuilder().registerTypeHierarchyAdapter(ECPoint.class, new ECPointAdapter(group).nullSafe()));
        mGroup = group;
    }

    static final class ECPointAdapter extends TypeAdapter<ECPoint> {
        private final ECJPAKEGroup mGroup;

        ECPointAdapter(final ECJPAKEGroup group) {
            mGroup = group;
        }

        @Override
        public void write(final JsonWriter out, final ECPoint value) throws IOException {
            // On a 256-bit curve the compressed point is 33 bytes, which Base64 writes as 44
            // characters.
            out.value(Base64.getEncoder().encodeToString(value.getEncoded(true)));
        }

        @Override
        public ECPoint read(final JsonReader in) throws IOException {
            try {
                return mGroup.decodePoint(Base64.getDecoder().decode(in.nextString()));
            } catch (IllegalArgumentException e) {
                // Malformed Base64 text throws IllegalArgumentException from the decoder, and it
                // is rethrown here as a parse error for deserialize to report.
                throw new JsonParseException("Bad curve point", e);
            }
        }
    }
}
