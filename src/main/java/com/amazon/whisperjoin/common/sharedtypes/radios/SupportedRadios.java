/*
 * Lists the radios a device can be set up over and sends one across a Parcel as its name, rebuilt
 * with valueOf on the reading side.
 */
package com.amazon.whisperjoin.common.sharedtypes.radios;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Radios a provisionable device can be set up over.
 */
public enum SupportedRadios implements Parcelable {
    UNKNOWN,
    BLE,
    WIFI;

    public static final Parcelable.Creator<SupportedRadios> CREATOR = new Parcelable.Creator<SupportedRadios>() {
        @Override
        public SupportedRadios createFromParcel(final Parcel source) {
            // An unknown name makes valueOf throw IllegalArgumentException, and a null string
            // makes it throw NullPointerException.
            return SupportedRadios.valueOf(source.readString());
        }

        @Override
        public SupportedRadios[] newArray(final int size) {
            return new SupportedRadios[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writing name() instead of the ordinal keeps parcels readable when constants are
        // reordered, but renaming a constant breaks reading.
        dest.writeString(name());
    }
}
