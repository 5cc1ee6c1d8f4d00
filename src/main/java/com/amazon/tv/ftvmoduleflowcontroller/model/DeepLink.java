/*
 * Describes a deep link as a URI and two flags, built either by Jackson from the androidUri,
 * restartOnCrash and enableComponentBeforeLaunch properties or from a Parcel. Lombok generates
 * getAndroidUri, isRestartOnCrash, isEnableComponentBeforeLaunch and toString. Its @NonNull makes
 * the public constructor throw on a null URI.
 */
package com.amazon.tv.ftvmoduleflowcontroller.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@ToString
@Accessors(prefix = "m")
public class DeepLink implements Parcelable {
    public String mAndroidUri;
    public boolean mRestartOnCrash;
    public boolean mEnableComponentBeforeLaunch;

    @JsonCreator
    public DeepLink(@JsonProperty("androidUri") @NonNull String androidUri,
                    @JsonProperty("restartOnCrash") boolean restartOnCrash,
                    @JsonProperty("enableComponentBeforeLaunch") boolean enableComponentBeforeLaunch) {
        mAndroidUri = androidUri;
        mRestartOnCrash = restartOnCrash;
        mEnableComponentBeforeLaunch = enableComponentBeforeLaunch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        // The write order is the URI followed by one byte for each flag, and it must match the
        // read order in the private constructor.
        parcel.writeString(mAndroidUri);
        // Each boolean is stored as 1 or 0; on read, any nonzero byte counts as true.
        parcel.writeByte((byte) (mRestartOnCrash ? 1 : 0));
        parcel.writeByte((byte) (mEnableComponentBeforeLaunch ? 1 : 0));
    }

    public static final Parcelable.Creator<DeepLink> CREATOR
            = new Parcelable.Creator<DeepLink>() {
        public DeepLink createFromParcel(@NonNull Parcel in) {
            return new DeepLink(in);
        }

        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    private DeepLink(@NonNull Parcel in) {
        mAndroidUri = in.readString();
        mRestartOnCrash = in.readByte() != 0;
        mEnableComponentBeforeLaunch = in.readByte() != 0;
    }
}
