/*
 * Holds one session state and the insecure-mode flag as an immutable value that compares by
 * content and crosses process boundaries as a Parcel. The Parcel form writes the state's name, so
 * it survives reordering of the enum but not renaming of a constant. Each state also carries a
 * readable label for display.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The provisioning session's state as told to the client and the provisioner, with whether the
 * session accepts unauthenticated (insecure) setup.
 */
public class ProvisioningStatus implements Parcelable {

    /**
     * Declaration order matters: clients switch on the ordinal (2 started, 4 complete,
     * 5 terminated, 6 connected to provisioner).
     */
    public enum State {
        PROVISIONING_SESSION_IDLE("Provisioning session idle"),
        WAITING_FOR_PROVISIONER("Waiting for provisioner"),
        ACTIVELY_PROVISIONING("Actively provisioning"),
        AUTHORIZING_PROVISIONER("Authorizing provisioner"),
        PROVISIONING_COMPLETE("Provisioning complete"),
        PROVISIONING_TERMINATED("Provisioning terminated"),
        CONNECTED_TO_PROVISIONER("Connected to provisioner"),
        PROVISIONING_TIMEOUT("Provisioning timed out"),
        ADVERTISEMENT_TIMEOUT("Advertisement timed out");

        /**
         * Readable label only; toString and the Parcel use the constant name instead.
         */
        public final String mString;

        State(final String string) {
            mString = string;
        }

        public String getString() {
            return mString;
        }
    }

    public final State mProvisioningState;
    public final boolean mInsecureModeSupported;

    public ProvisioningStatus(final State provisioningState, final boolean insecureModeSupported) {
        // A null state is refused here, so writeToParcel can call name() and equals can compare
        // states by identity.
        if (provisioningState == null) {
            throw new IllegalArgumentException("provisioningState cannot be null");
        }
        mProvisioningState = provisioningState;
        mInsecureModeSupported = insecureModeSupported;
    }

    public State getProvisioningState() {
        return mProvisioningState;
    }

    public boolean isInsecureModeSupported() {
        return mInsecureModeSupported;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProvisioningStatus)) {
            return false;
        }
        final ProvisioningStatus that = (ProvisioningStatus) o;
        // Enum constants are singletons, so == compares the states by value.
        return mInsecureModeSupported == that.mInsecureModeSupported
                && mProvisioningState == that.mProvisioningState;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mProvisioningState, mInsecureModeSupported);
    }

    @Override
    public String toString() {
        return "ProvisioningStatus{state=" + mProvisioningState + ", insecureModeSupported="
                + mInsecureModeSupported + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The name is written rather than the ordinal. Reading it back with valueOf throws
        // IllegalArgumentException when the receiving side has no constant of that name.
        dest.writeString(mProvisioningState.name());
        // The boolean goes as an int, 1 for true and 0 for false.
        dest.writeInt(mInsecureModeSupported ? 1 : 0);
    }

    public static final Parcelable.Creator<ProvisioningStatus> CREATOR = new Parcelable.Creator<ProvisioningStatus>() {
        @Override
        public ProvisioningStatus createFromParcel(final Parcel source) {
            // Reads must follow the write order, the state string first and then the flag int. Any
            // non-zero int reads as true.
            return new ProvisioningStatus(State.valueOf(source.readString()), source.readInt() != 0);
        }

        @Override
        public ProvisioningStatus[] newArray(final int size) {
            return new ProvisioningStatus[size];
        }
    };
}
