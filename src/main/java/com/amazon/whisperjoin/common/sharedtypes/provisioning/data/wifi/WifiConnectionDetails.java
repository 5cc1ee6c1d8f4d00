/*
 * Holds an immutable snapshot of a Wi-Fi connection (SSID, key management, PSK type and connection
 * state) that can cross process boundaries as a Parcelable, and maps connection states to
 * provisioning error numbers. getValue numbers each state by its ordinal. getProvisioningError
 * folds the eleven states into the seven error numbers: CONNECTED gives NONE, each failure or
 * degraded state gets its own error, both captive-portal states share one error, and everything
 * else, including null, gives WIFI_NOT_CONNECTED. writeToParcel and CREATOR must keep the same
 * field order, and enums travel as their name() strings with null kept as null.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The state of the device's connection to a Wi-Fi network.
 */
public class WifiConnectionDetails implements Parcelable {

    /**
     * Provisioning error numbers carried in the distress advertisement (byte 20).
     */
    public enum ProvisioningError {
        /**
         * The numbers are explicit, not ordinals, so reordering these constants leaves every
         * getNumber() result unchanged.
         */
        NONE(0),
        WIFI_AUTHENTICATION_FAILED(1),
        WIFI_CONNECTION_TIMEOUT(2),
        WIFI_EULA_NOT_ACCEPTED(3),
        WIFI_LIMITED_CONNECTIVITY(4),
        WIFI_CAPTIVE_PORTAL(5),
        WIFI_NOT_CONNECTED(6);

        public final int mNumber;

        ProvisioningError(final int number) {
            mNumber = number;
        }

        public int getNumber() {
            return mNumber;
        }
    }

    /**
     * Declaration order matters: clients switch on the ordinal (4 connected, 5 to 9 failures).
     */
    public enum State {
        DISCONNECTED("Disconnected"),
        INITIATING_CONNECTION_ATTEMPT("Initiating connection attempt"),
        CONNECTING("Connecting"),
        ASSOCIATED("Associated"),
        CONNECTED("Connected"),
        CONNECTION_FAILED_PSK_AUTHENTICATION("Connection failed: wrong password"),
        CONNECTION_FAILED_TIMEOUT("Connection failed: timed out"),
        CONNECTION_FAILED_NEED_EULA_ACCEPTANCE("Connection failed: terms must be accepted"),
        CONNECTED_LIMITED_CONNECTIVITY("Connected with limited connectivity"),
        CONNECTED_BEHIND_CAPTIVE_PORTAL("Connected behind a captive portal"),
        /**
         * LOOKING_FOR_CAPTIVE_PORTAL is last, at 10; a new constant appended after it keeps every
         * existing getValue() number, while one inserted earlier shifts all that follow.
         */
        LOOKING_FOR_CAPTIVE_PORTAL("Looking for a captive portal");

        public final String mDescription;

        State(final String description) {
            mDescription = description;
        }

        public String getDescription() {
            return mDescription;
        }

        /** The state's number on the wire (its position in this list). */
        public int getValue() {
            // Counted from declaration order, not from mDescription. For example,
            // CONNECTION_FAILED_TIMEOUT is preceded by six constants, so it yields 6.
            return ordinal();
        }

        public static ProvisioningError getProvisioningError(final State state) {
            // A missing state is reported as not connected instead of throwing, since a switch on
            // a null enum would throw NullPointerException.
            if (state == null) {
                return ProvisioningError.WIFI_NOT_CONNECTED;
            }
            switch (state) {
                case CONNECTED:
                    return ProvisioningError.NONE;
                case CONNECTION_FAILED_PSK_AUTHENTICATION:
                    return ProvisioningError.WIFI_AUTHENTICATION_FAILED;
                case CONNECTION_FAILED_TIMEOUT:
                    return ProvisioningError.WIFI_CONNECTION_TIMEOUT;
                case CONNECTION_FAILED_NEED_EULA_ACCEPTANCE:
                    return ProvisioningError.WIFI_EULA_NOT_ACCEPTED;
                case CONNECTED_LIMITED_CONNECTIVITY:
                    return ProvisioningError.WIFI_LIMITED_CONNECTIVITY;
                case CONNECTED_BEHIND_CAPTIVE_PORTAL:
                // Both captive-portal states, whether a portal was found or is still being looked
                // for, share error 5.
                case LOOKING_FOR_CAPTIVE_PORTAL:
                    return ProvisioningError.WIFI_CAPTIVE_PORTAL;
                // DISCONNECTED, INITIATING_CONNECTION_ATTEMPT, CONNECTING and ASSOCIATED land
                // here, so every in-progress state counts as not connected (6).
                default:
                    return ProvisioningError.WIFI_NOT_CONNECTED;
            }
        }
    }

    /**
     * Any of these may be null: equals, hashCode, toString, the parcel code and
     * getProvisioningError all accept null.
     */
    public final String mSsid;
    public final WifiKeyManagement mKeyManagement;
    public final WpaPskType mWpaPskType;
    public final State mConnectionState;

    public WifiConnectionDetails(final String ssid, final WifiKeyManagement keyManagement,
                                 final WpaPskType wpaPskType, final State connectionState) {
        mSsid = ssid;
        mKeyManagement = keyManagement;
        mWpaPskType = wpaPskType;
        mConnectionState = connectionState;
    }

    public String getSsid() {
        return mSsid;
    }

    public WifiKeyManagement getKeyManagement() {
        return mKeyManagement;
    }

    public WpaPskType getWpaPskType() {
        return mWpaPskType;
    }

    public State getConnectionState() {
        return mConnectionState;
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof also rejects null. Unlike WifiNetwork's exact-class test, it lets subclasses
        // through.
        if (!(o instanceof WifiConnectionDetails)) {
            return false;
        }
        final WifiConnectionDetails that = (WifiConnectionDetails) o;
        // Enum fields are compared by identity, which is exact because each constant is a single
        // instance; null equals null here.
        return Objects.equals(mSsid, that.mSsid) && mKeyManagement == that.mKeyManagement
                && mWpaPskType == that.mWpaPskType && mConnectionState == that.mConnectionState;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal objects hash alike.
        return Objects.hash(mSsid, mKeyManagement, mWpaPskType, mConnectionState);
    }

    @Override
    public String toString() {
        return "WifiConnectionDetails{ssid=" + mSsid + ", keyManagement=" + mKeyManagement
                + ", wpaPskType=" + mWpaPskType + ", state=" + mConnectionState + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mSsid);
        // Enums are written by name so the reader can rebuild them with valueOf. A null enum is
        // written as a null string and read back as null.
        dest.writeString(mKeyManagement == null ? null : mKeyManagement.name());
        dest.writeString(mWpaPskType == null ? null : mWpaPskType.name());
        dest.writeString(mConnectionState == null ? null : mConnectionState.name());
    }

    public static final Parcelable.Creator<WifiConnectionDetails> CREATOR = new Parcelable.Creator<WifiConnectionDetails>() {
        @Override
        public WifiConnectionDetails createFromParcel(final Parcel source) {
            // Reads must follow the write order of writeToParcel: ssid, key management, PSK type,
            // state. A name the reading side's enum does not know makes valueOf throw
            // IllegalArgumentException.
            final String ssid = source.readString();
            final String keyManagement = source.readString();
            final String wpaPskType = source.readString();
            final String state = source.readString();
            return new WifiConnectionDetails(ssid,
                    keyManagement == null ? null : WifiKeyManagement.valueOf(keyManagement),
                    wpaPskType == null ? null : WpaPskType.valueOf(wpaPskType),
                    state == null ? null : State.valueOf(state));
        }

        @Override
        public WifiConnectionDetails[] newArray(final int size) {
            return new WifiConnectionDetails[size];
        }
    };
}
