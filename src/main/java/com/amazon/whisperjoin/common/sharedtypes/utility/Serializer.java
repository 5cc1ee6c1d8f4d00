package com.amazon.whisperjoin.common.sharedtypes.utility;

import com.google.common.reflect.TypeToken;

/**
 * Turns the WhisperJoin data types into bytes for the radio and back.
 */
public interface Serializer {
    <T> byte[] serialize(T object);

    <T> T deserialize(byte[] data, TypeToken<T> typeToken);
}
