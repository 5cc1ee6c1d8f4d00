/*
 * Result codes of a restore, parceled by constant name rather than ordinal. Reordering constants
 * keeps the wire format, while renaming one breaks reading older data.
 */
package com.amazon.tv.easyupgradelib;

import android.os.Parcel;
import android.os.Parcelable;

public enum RestoreResultCode implements Parcelable {
    RESTORE_SUCCESS,

    RESTORE_SCHEDULED,

    RESTORE_FAILED;


    RestoreResultCode() {
    }

    public static final Creator<RestoreResultCode> CREATOR = new Creator<RestoreResultCode>() {
        @Override
        public RestoreResultCode createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for a name not declared here, and
            // NullPointerException if the string read is null.
            return RestoreResultCode.valueOf(source.readString());
        }

        @Override
        public RestoreResultCode[] newArray(int size) {
            return new RestoreResultCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Matches the CREATOR, which reads one string and looks the constant up by name.
        dest.writeString(name());
    }
}
