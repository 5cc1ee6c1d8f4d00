/*
 * Holds the answer to one command: the command's UUID identifier, an int status and an optional
 * payload, with content-based equality and Parcel support. A null identifier is rejected at
 * construction, while a null payload is allowed and handled by equals, hashCode, toString and the
 * Parcel methods. The Parcel layout is identifier string, status int, then byte array, and writer
 * and reader must keep that order.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.commands;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * The answer to a ProvisioningCommand: the command's identifier, a status code (0 success,
 * 1 internal error, 2 unsupported, 3 bad payload, 4 bad packet, 5 not authorized, negative codes
 * are command specific) and an optional serialized payload.
 */
public class ProvisioningCommandResponse implements Parcelable {
    public final UUID mIdentifier;
    public final int mStatus;
    public final byte[] mData;

    /**
     * Status-only form; the payload stays null, which Arrays.equals treats as different from an
     * empty array.
     */
    public ProvisioningCommandResponse(final UUID identifier, final int status) {
        this(identifier, status, null);
    }

    public ProvisioningCommandResponse(final UUID identifier, final int status, final byte[] data) {
        if (identifier == null) {
            throw new IllegalArgumentException("identifier cannot be null");
        }
        mIdentifier = identifier;
        mStatus = status;
        mData = data;
    }

    public UUID getIdentifier() {
        return mIdentifier;
    }

    public int getStatus() {
        return mStatus;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProvisioningCommandResponse)) {
            return false;
        }
        final ProvisioningCommandResponse that = (ProvisioningCommandResponse) o;
        // Status and identifier are compared by value and the payload by content, so two responses
        // decoded separately from the same bytes are equal.
        return mStatus == that.mStatus && mIdentifier.equals(that.mIdentifier)
                && Arrays.equals(mData, that.mData);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the status; adding Arrays.hashCode of the payload keeps hashes
        // consistent with content-based equals, and a null payload adds 0.
        return 31 * Objects.hash(mIdentifier, mStatus) + Arrays.hashCode(mData);
    }

    @Override
    public String toString() {
        return "ProvisioningCommandResponse{identifier=" + mIdentifier + ", status=" + mStatus
                + ", dataLength=" + (mData == null ? 0 : mData.length) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A field added to this class has to be written here and read in createFromParcel at the
        // same position, or every later field is misread.
        dest.writeString(mIdentifier.toString());
        dest.writeInt(mStatus);
        dest.writeByteArray(mData);
    }

    public static final Parcelable.Creator<ProvisioningCommandResponse> CREATOR =
            new Parcelable.Creator<ProvisioningCommandResponse>() {
        @Override
        public ProvisioningCommandResponse createFromParcel(final Parcel source) {
            // Java evaluates arguments left to right, so readString, readInt and createByteArray
            // run in exactly the order writeToParcel used.
            return new ProvisioningCommandResponse(UUID.fromString(source.readString()), source.readInt(),
                    source.createByteArray());
        }

        @Override
        public ProvisioningCommandResponse[] newArray(final int size) {
            return new ProvisioningCommandResponse[size];
        }
    };
}
