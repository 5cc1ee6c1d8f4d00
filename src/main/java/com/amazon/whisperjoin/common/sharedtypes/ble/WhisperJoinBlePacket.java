package com.amazon.whisperjoin.common.sharedtypes.ble;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One chunk of a serialized command or response sent over a characteristic. All chunks of one
 * message share a packet key; chunks are numbered from 0 and all but the last say that more
 * follow.
 */
public class WhisperJoinBlePacket {
    public static final int MAX_PAYLOAD_SIZE = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    public final int mPacketKey;
    public final int mChunkIndex;
    public final boolean mHasAdditionalChunks;
    public final byte[] mPayload;

    public WhisperJoinBlePacket(final int packetKey, final int chunkIndex, final boolean hasAdditionalChunks,
                                final byte[] payload) {
        mPacketKey = packetKey;
        mChunkIndex = chunkIndex;
        mHasAdditionalChunks = hasAdditionalChunks;
        mPayload = payload == null ? new byte[0] : payload;
    }

    /** Splits a message into chunks of at most MAX_PAYLOAD_SIZE bytes (one empty chunk if empty). */
    public static List<WhisperJoinBlePacket> createPackets(final byte[] message) {
        final byte[] data = message == null ? new byte[0] : message;
        final int key = RANDOM.nextInt();
        final List<WhisperJoinBlePacket> packets = new ArrayList<>();
        int index = 0;
        int offset = 0;
        do {
            final int end = Math.min(offset + MAX_PAYLOAD_SIZE, data.length);
            packets.add(new WhisperJoinBlePacket(key, index++, end < data.length, Arrays.copyOfRange(data, offset, end)));
            offset = end;
        } while (offset < data.length);
        return packets;
    }

    public int getPacketKey() {
        return mPacketKey;
    }

    public int getChunkIndex() {
        return mChunkIndex;
    }

    public boolean hasAdditionalChunks() {
        return mHasAdditionalChunks;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return "WhisperJoinBlePacket{key=" + mPacketKey + ", chunk=" + mChunkIndex + ", more="
                + mHasAdditionalChunks + ", length=" + mPayload.length + "}";
    }
}
