/*
 * Parcelable dimension value of four strings. writeToParcel and CREATOR use the same type, key,
 * value, version order.
 */
package com.amazon.tv.easyupgradelib;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.NonNull;
import lombok.Value;

@Value
public final class DimensionSettingValue implements Parcelable {
    @NonNull
    public final String dimensionType;

    @NonNull
    public final String dimensionKey;

    public final String value;

    @NonNull
    public final String version;
    public static final Creator<DimensionSettingValue> CREATOR = new Creator<DimensionSettingValue>() {
        @Override
        public DimensionSettingValue createFromParcel(@NonNull Parcel in) {
            if (null == in) {
                throw new NullPointerException("in");
            }
            // Arguments are evaluated left to right, giving type, key, value, version. A null
            // type, key or version fails the generated constructor's null check with
            // NullPointerException; a null value passes.
            return new DimensionSettingValue(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public DimensionSettingValue[] newArray(int size) {
            return new DimensionSettingValue[size];
        }
    };

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (null == dest) {
            throw new NullPointerException("dest");
        }
        // Field order here defines the wire format; the CREATOR reads in exactly this order.
        dest.writeString(this.dimensionType);
        dest.writeString(this.dimensionKey);
        dest.writeString(this.value);
        dest.writeString(this.version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
