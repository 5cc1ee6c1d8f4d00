/*
 * Holds a registration state with an optional error message and HTTP code as a value that compares
 * by all three fields and crosses process boundaries as a Parcel. A null state is accepted and
 * survives the Parcel round trip. Each state carries a readable description for display.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The state of the device's code-based-linking registration, with the error message and code of
 * a failed attempt.
 */
public class CBLRegistrationDetails implements Parcelable {

    /**
     * Declaration order matters: clients switch on the ordinal (2 complete, 3 to 7 failures).
     */
    public enum State {
        NOT_REGISTERED("Not registered"),
        COMPLETING_REGISTRATION("Completing registration"),
        REGISTRATION_COMPLETE("Registration complete"),
        REGISTRATION_FAILED_TOKEN_INVALID("Registration failed: link code invalid"),
        REGISTRATION_FAILED_SERVER_NOT_REACHABLE("Registration failed: server not reachable"),
        REGISTRATION_FAILED_TOKEN_EXPIRED("Registration failed: link code expired"),
        REGISTRATION_FAILED_DEVICE_NOT_ALLOWED("Registration failed: device not allowed"),
        REGISTRATION_FAILED_OTHER("Registration failed");

        /**
         * Readable text only; the Parcel carries the constant name instead.
         */
        public final String mDescription;

        State(final String description) {
            mDescription = description;
        }

        public String getDescription() {
            return mDescription;
        }
    }

    public final State mRegistrationState;
    public final String mErrorMessage;
    /**
     * The code is boxed so it can be absent; writeValue and readValue carry the null across.
     */
    public final Integer mHttpCode;

    public CBLRegistrationDetails(final State registrationState) {
        // State only, with the message and the code left null.
        this(registrationState, null, null);
    }

    public CBLRegistrationDetails(final State registrationState, final String errorMessage, final Integer httpCode) {
        mRegistrationState = registrationState;
        mErrorMessage = errorMessage;
        mHttpCode = httpCode;
    }

    public State getRegistrationState() {
        return mRegistrationState;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public Integer getHttpCode() {
        return mHttpCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof CBLRegistrationDetails)) {
            return false;
        }
        final CBLRegistrationDetails that = (CBLRegistrationDetails) o;
        // States compare by identity, which also holds when both are null; the message and the
        // code go through Objects.equals.
        return mRegistrationState == that.mRegistrationState && Objects.equals(mErrorMessage, that.mErrorMessage)
                && Objects.equals(mHttpCode, that.mHttpCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mRegistrationState, mErrorMessage, mHttpCode);
    }

    @Override
    public String toString() {
        return "CBLRegistrationDetails{state=" + mRegistrationState + ", errorMessage=" + mErrorMessage
                + ", httpCode=" + mHttpCode + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The name is written rather than the ordinal, and a null state goes as a null string.
        dest.writeString(mRegistrationState == null ? null : mRegistrationState.name());
        dest.writeString(mErrorMessage);
        // writeValue tags the type before the value, so a null code round-trips as null.
        dest.writeValue(mHttpCode);
    }

    public static final Parcelable.Creator<CBLRegistrationDetails> CREATOR = new Parcelable.Creator<CBLRegistrationDetails>() {
        @Override
        public CBLRegistrationDetails createFromParcel(final Parcel source) {
            final String state = source.readString();
            final String errorMessage = source.readString();
            // Reads follow the write order: the state, then the message, then the tagged code.
            final Integer httpCode = (Integer) source.readValue(Integer.class.getClassLoader());
            // valueOf throws IllegalArgumentException for a name this side has no constant for,
            // while a null string gives back a null state.
            return new CBLRegistrationDetails(state == null ? null : State.valueOf(state), errorMessage, httpCode);
        }

        @Override
        public CBLRegistrationDetails[] newArray(final int size) {
            return new CBLRegistrationDetails[size];
        }
    };
}
