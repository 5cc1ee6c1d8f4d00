/*
 * Parcelable restore request: an optional DeviceInfo followed by a typed list of RestoredSetting.
 * The Parcel constructor reads the two parts in the order writeToParcel writes them, with each
 * element handled by RestoredSetting's own CREATOR. RestorationService builds it through CREATOR
 * when a restoreData transaction carries a non-null request.
 */
package com.amazon.tv.easyupgradelib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import lombok.Value;

@Value
public final class RestoreInfo implements Parcelable {
    public final DeviceInfo deviceInfo;

    @NonNull
    public final List<RestoredSetting> restoredSettings;
    public static final Creator<RestoreInfo> CREATOR = new Creator<RestoreInfo>() {
        @Override
        public RestoreInfo createFromParcel(@NonNull Parcel in) {
            if (null == in) {
                throw new NullPointerException("in");
            }
            return new RestoreInfo(in);
        }

        @Override
        public RestoreInfo[] newArray(int size) {
            return new RestoreInfo[size];
        }
    };

    public RestoreInfo(Parcel object) {
        if (null == object) {
            throw new NullPointerException("object");
        }
        // The DeviceInfo class loader lets the class name stored by writeParcelable be resolved. A
        // null written on the sending side reads back as null.
        this.deviceInfo = (DeviceInfo) object.readParcelable(DeviceInfo.class.getClassLoader());
        // The list is created before being filled, so restoredSettings is never null after
        // unparceling, even when it holds no elements.
        this.restoredSettings = new ArrayList<RestoredSetting>();
        object.readTypedList(this.restoredSettings, RestoredSetting.CREATOR);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (null == dest) {
            throw new NullPointerException("dest");
        }
        // The device info must come before the list, matching the read order in the Parcel
        // constructor.
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeTypedList(this.restoredSettings);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
