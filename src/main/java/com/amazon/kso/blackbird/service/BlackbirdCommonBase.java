/*
 * Moves objects across an Android Parcel by encoding the whole object as JSON bytes with the
 * shared Jackson mapper. writeToParcel writes a version int, then the byte length, then the bytes.
 * BaseCreator reads the same three values in the same order and decodes the bytes into the class
 * it was built with. Subclasses get their CREATOR from getCreator. Failures on either side are
 * logged and not rethrown; reading then yields null.
 */
package com.amazon.kso.blackbird.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.amazon.kso.blackbird.service.utils.JacksonUtil;
import com.amazon.kso.log.Logger;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Array;

import lombok.Data;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
@Keep
@Data
public abstract class BlackbirdCommonBase implements Parcelable {

    public static Logger mLogger = new Logger();

    public static final int BLACKBIRD_COMMON_VERSION = 1;

    public int bbcSenderVersion;

    public int bbcReceiverVersion;

    public BlackbirdCommonBase() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        final ObjectMapper objectMapper = JacksonUtil.getObjectMapper();
        try {
            // The version is written first; the creator reads it back but ignores its value.
            dest.writeInt(BLACKBIRD_COMMON_VERSION);
            final byte[] bytes = objectMapper.writeValueAsBytes(this);
            // The length comes before the bytes so the reader can allocate an array of exactly
            // that size before calling readByteArray.
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        } catch(JsonProcessingException e) {
            mLogger.error("KsoBlackbirdCommon", "Received JsonProcessingException while writeToParcelImpl : " + this.getClass().getSimpleName(), e);
        } catch(Exception e) {
            mLogger.error("KsoBlackbirdCommon", "Received Exception while writeToParcelImpl : " + this.getClass().getSimpleName(), e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each subclass passes its own class, which fixes both the JSON target type and the element
     * type of newArray.
     */
    public static <T> Parcelable.Creator<T> getCreator(final Class<T> clazz) {
        return new BaseCreator<>(clazz);
    }

    public static class BaseCreator<T> implements Parcelable.Creator<T> {
        public Class<T> clazz;

        public BaseCreator(final Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public T createFromParcel(Parcel source) {
            try {
                source.readInt(); // Reading sender version, currently unused.
                final int byteArrayLength = source.readInt();
                final byte[] eventBytes = new byte[byteArrayLength];
                source.readByteArray(eventBytes);
                final ObjectMapper objectMapper = JacksonUtil.getObjectMapper();
                // Decoding targets clazz, the concrete type given to getCreator, not the runtime
                // type of whatever wrote the parcel.
                return objectMapper.readValue(eventBytes, clazz);
            } catch(IOException e) {
                mLogger.error("KsoBlackbirdCommon", "Received IOException while createFromParcelImpl : " + clazz.getSimpleName(), e);
            } catch(Exception e) {
                mLogger.error("KsoBlackbirdCommon", "Received Exception while createFromParcelImpl : " + clazz.getSimpleName(), e);
            }
            // Reached only when a read or decode step threw.
            return null;
        }

        @Override
        public T[] newArray(int size) {
            // Array.newInstance builds an array whose runtime type is clazz, so the unchecked cast
            // to T[] holds.
            return (T[]) Array.newInstance(clazz, size);
        }
    }
}
