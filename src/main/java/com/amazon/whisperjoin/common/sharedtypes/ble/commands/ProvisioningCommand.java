/*
 * Holds one command a provisioner sends: a required UUID identifier and an optional payload, with
 * content-based equality and Parcel support for passing it across Android components. The
 * constructor rejects a null identifier but keeps a null payload as null, and equals, hashCode,
 * toString and the Parcel methods all cope with that.
 */
package com.amazon.whisperjoin.common.sharedtypes.ble.commands;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * A command sent by the provisioner: the command's identifier and its (possibly encrypted)
 * serialized payload.
 */
public class ProvisioningCommand implements Parcelable {
    public final UUID mIdentifier;
    public final byte[] mData;

    /**
     * The payload stays null rather than empty, so this command is not equal to one built with new
     * byte[0].
     */
    public ProvisioningCommand(final UUID identifier) {
        this(identifier, null);
    }

    public ProvisioningCommand(final UUID identifier, final byte[] data) {
        if (identifier == null) {
            throw new IllegalArgumentException("identifier cannot be null");
        }
        mIdentifier = identifier;
        mData = data;
    }

    public UUID getIdentifier() {
        return mIdentifier;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProvisioningCommand)) {
            return false;
        }
        final ProvisioningCommand that = (ProvisioningCommand) o;
        // Arrays.equals compares payload contents, not references, and treats two null payloads as
        // equal.
        return mIdentifier.equals(that.mIdentifier) && Arrays.equals(mData, that.mData);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes the payload by content to stay consistent with equals; a null
        // payload adds 0.
        return 31 * Objects.hash(mIdentifier) + Arrays.hashCode(mData);
    }

    @Override
    public String toString() {
        return "ProvisioningCommand{identifier=" + mIdentifier + ", dataLength="
                + (mData == null ? 0 : mData.length) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order written here, identifier string then byte array, must match createFromParcel;
        // writeByteArray records a null array so it reads back as null.
        dest.writeString(mIdentifier.toString());
        dest.writeByteArray(mData);
    }

    public static final Parcelable.Creator<ProvisioningCommand> CREATOR = new Parcelable.Creator<ProvisioningCommand>() {
        @Override
        public ProvisioningCommand createFromParcel(final Parcel source) {
            // Reads in the same order as writeToParcel; UUID.fromString throws if the string is
            // not a UUID.
            return new ProvisioningCommand(UUID.fromString(source.readString()), source.createByteArray());
        }

        @Override
        public ProvisioningCommand[] newArray(final int size) {
            return new ProvisioningCommand[size];
        }
    };
}
