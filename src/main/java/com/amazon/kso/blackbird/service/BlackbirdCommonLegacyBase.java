/*
 * Puts the writer's class name in front of the JSON parcel format of the base class; the matching
 * creator reads and discards that string before decoding, so writer and reader must both use this
 * legacy layout.
 */
package com.amazon.kso.blackbird.service;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BlackbirdCommonLegacyBase extends BlackbirdCommonBase {

    public static <T> Parcelable.Creator<T> getCreator(final Class<T> clazz) {
        return new BaseCreator<T>(clazz) {
            @Override
            public T createFromParcel(Parcel source) {
                source.readString(); // Discard the class name.
                return super.createFromParcel(source);
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());

        super.writeToParcel(dest, flags);
    }
}
