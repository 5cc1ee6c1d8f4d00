/*
 * Parcelable value recording how provisioning ended: a success flag plus an optional error code
 * and message. The success() and failure() helpers fill these, and equals, hashCode and toString
 * all cover the three fields. The Parcel layout written by writeToParcel is read back field by
 * field, in the same order, by the private Parcel constructor, so the two must change together.
 */
package com.amazon.whisperjoin.provisionableSDK.assistants.provisioningdone;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class ProvisioningDoneResult implements Parcelable {
    public final boolean mSuccessful;
    public final Integer mErrorCode;
    public final String mErrorMessage;

    /**
     * The int code is boxed into the Integer field, so a failure always carries a non-null code.
     */
    public static ProvisioningDoneResult failure(final int errorCode, final String errorMessage) {
        return new ProvisioningDoneResult(false, errorCode, errorMessage);
    }

    public static ProvisioningDoneResult success() {
        // Success leaves both the code and the message null, which writeToParcel encodes as
        // absent.
        return new ProvisioningDoneResult(true, null, null);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a plain instance.
        if (o == null || ProvisioningDoneResult.class != o.getClass()) return false;

        final ProvisioningDoneResult that = (ProvisioningDoneResult) o;

        return this.mSuccessful == that.mSuccessful
                && Objects.equal(this.mErrorCode, that.mErrorCode)
                && Objects.equal(this.mErrorMessage, that.mErrorMessage);
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mSuccessful, mErrorCode, mErrorMessage);
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("mSuccessful", mSuccessful)
                .add("mErrorCode", mErrorCode)
                .add("mErrorMessage", mErrorMessage)
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
                              final int flags) {
        // The boolean is written as an int: 1 for true, 0 for false.
        dest.writeInt(mSuccessful ? 1 : 0);
        // Writes a presence marker before the optional value: a code of 5 writes 1 then 5, while a
        // null code writes only 0.
        dest.writeInt(mErrorCode != null ? 1 : 0);
        if (mErrorCode != null) {
            dest.writeInt(mErrorCode);
        }

        // Same presence scheme for the message, so a null message survives the round trip as null
        // rather than as a string.
        dest.writeInt(mErrorMessage == null ? 0 : 1);
        if (mErrorMessage != null) {
            dest.writeString(mErrorMessage);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ProvisioningDoneResult> CREATOR =
            new Parcelable.Creator<ProvisioningDoneResult>() {
                @Override
                public ProvisioningDoneResult createFromParcel(Parcel in) {
                    return new ProvisioningDoneResult(in);
                }

                @Override
                public ProvisioningDoneResult[] newArray(int size) {
                    return new ProvisioningDoneResult[size];
                }
            };

    public ProvisioningDoneResult(final boolean successful, final Integer errorCode,
                                  final String errorMessage) {
        mSuccessful = successful;
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    private ProvisioningDoneResult(final Parcel parcel) {
        // Any int other than 1 reads back as false.
        mSuccessful = parcel.readInt() == 1;
        // The marker is read first, and the value is read only when the marker is 1, matching the
        // write order.
        mErrorCode = parcel.readInt() == 1 ? parcel.readInt() : null;
        mErrorMessage = parcel.readInt() == 1 ? parcel.readString() : null;
    }
}
