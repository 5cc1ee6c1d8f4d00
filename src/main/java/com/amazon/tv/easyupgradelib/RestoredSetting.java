/*
 * Parcelable restored setting with key, value, version and a typed list of dimension values. The
 * Parcel constructor reads the fields in the order writeToParcel writes them and fills the list
 * through DimensionSettingValue's CREATOR. RestoreInfo uses this class's CREATOR for each element
 * of its list.
 */
package com.amazon.tv.easyupgradelib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import lombok.Value;

@Value
public final class RestoredSetting implements Parcelable {
    @NonNull
    public final String key;

    public final String value;

    @NonNull
    public final String version;

    public final List<DimensionSettingValue> dimensionValues;

    public static final Creator<RestoredSetting> CREATOR = new Creator<RestoredSetting>() {
        @Override
        public RestoredSetting createFromParcel(Parcel in) {
            return new RestoredSetting(in);
        }

        @Override
        public RestoredSetting[] newArray(int size) {
            return new RestoredSetting[size];
        }
    };

    public RestoredSetting(Parcel object) {
        if (null == object) {
            throw new NullPointerException("object");
        }
        // The read order key, value, version must mirror writeToParcel; the strings are not
        // null-checked here.
        this.key = object.readString();
        this.value = object.readString();
        this.version = object.readString();
        // Created before filling, so a parceled setting always has a non-null dimensionValues
        // list, possibly empty.
        this.dimensionValues = new ArrayList<DimensionSettingValue>();
        object.readTypedList(this.dimensionValues, DimensionSettingValue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.version);
        // Written last, matching the constructor, which reads the list after the three strings.
        dest.writeTypedList(this.dimensionValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
