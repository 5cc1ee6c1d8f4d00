/*
 * Holds configuration entries in a copied string map, with typed accessors that store booleans as
 * their text. Its Parcel form writes the entry count and then each key and value. Equality and
 * hash follow the entries, while toString shows only the keys.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Configuration values keyed by name (for example "DSS.ReportUrl" or
 * "DeviceSetupConfiguration.Type"). Values are kept as text.
 */
public class DataMap implements Parcelable {
    public final Map<String, String> mValues;

    public DataMap() {
        mValues = new HashMap<>();
    }

    public DataMap(final Map<String, String> values) {
        // The map is copied, so the caller's later changes don't show here. Null gives an empty
        // map.
        mValues = values == null ? new HashMap<String, String>() : new HashMap<>(values);
    }

    public boolean containsKey(final String key) {
        return mValues.containsKey(key);
    }

    /**
     * @throws NoSuchElementException when the key has no value
     */
    public String getStringValue(final String key) {
        // This checks containsKey rather than testing for null, so a key stored with a null value
        // returns null instead of throwing.
        if (!mValues.containsKey(key)) {
            throw new NoSuchElementException("No value for key " + key);
        }
        return mValues.get(key);
    }

    /**
     * @throws NoSuchElementException when the key has no value
     */
    public Boolean getBooleanValue(final String key) {
        // Boolean.valueOf gives true only for "true", ignoring case. Any other text, or a stored
        // null, gives false.
        return Boolean.valueOf(getStringValue(key));
    }

    public void putStringValue(final String key, final String value) {
        mValues.put(key, value);
    }

    public void putBooleanValue(final String key, final Boolean value) {
        // A null Boolean is stored as a null value, so the key still counts as present.
        mValues.put(key, value == null ? null : value.toString());
    }

    public void putAllValues(final DataMap other) {
        if (other != null) {
            // Entries of other overwrite any entries here with the same key.
            mValues.putAll(other.mValues);
        }
    }

    public void removeValue(final String key) {
        mValues.remove(key);
    }

    public Map<String, String> getValues() {
        return mValues;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof DataMap && mValues.equals(((DataMap) o).mValues);
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

    @Override
    public String toString() {
        return "DataMap" + mValues.keySet();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The count comes first so that createFromParcel knows how many key and value pairs to
        // read.
        dest.writeInt(mValues.size());
        for (final Map.Entry<String, String> entry : mValues.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Parcelable.Creator<DataMap> CREATOR = new Parcelable.Creator<DataMap>() {
        @Override
        public DataMap createFromParcel(final Parcel source) {
            final DataMap dataMap = new DataMap();
            final int size = source.readInt();
            for (int i = 0; i < size; i++) {
                // Arguments are evaluated left to right, so the first read is the key and the
                // second its value, matching the write order.
                dataMap.mValues.put(source.readString(), source.readString());
            }
            return dataMap;
        }

        @Override
        public DataMap[] newArray(final int size) {
            return new DataMap[size];
        }
    };
}
