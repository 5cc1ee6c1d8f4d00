/*
 * Parcelable carrier of the device account id and dsn. writeToParcel writes the two strings in
 * order. CREATOR reads them back in the same order into the generated two-argument constructor.
 * Neither field is null-checked, so null strings round-trip as null.
 */
package com.amazon.tv.easyupgradelib;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class DeviceInfo implements Parcelable {
    public final String deviceAccountId;
    public final String dsn;
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(@NonNull Parcel in) {
            if (null == in) {
                throw new NullPointerException("in");
            }
            // Argument evaluation order must match writeToParcel; swapping the reads would put the
            // dsn into deviceAccountId.
            return new DeviceInfo(in.readString(), in.readString());
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new DeviceInfo[size];
        }
    };

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (null == dest) {
            throw new NullPointerException("dest");
        }
        dest.writeString(this.deviceAccountId);
        dest.writeString(this.dsn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
