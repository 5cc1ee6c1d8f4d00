package com.amazon.whisperjoin.provisionableSDK;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * ProvisionableServiceUpdate are sent to clients by the provisionable framework in between
 * handling commands from the client and in response to other events.  All ProvisionableServiceUpdate
 * messages will contain a ProvisionableServiceUpdate.Message along with an optional data bundle.
 */
public class ProvisionableServiceUpdate implements Parcelable {

    /**
     * The current version identifier that should be used when creating a
     * ProvisionableServiceUpdate object.
     */
    public static final String VERSION_ONE_IDENTIFIER = "V1";
    /**
     * Must stay in step with the checks in writeToParcel and the Parcel constructor, which accept
     * only V1. Any other value makes writing throw IllegalStateException.
     */
    public static final String LATEST_VERSION_IDENTIFIER = VERSION_ONE_IDENTIFIER;
    /**
     * The version of this ProvisionableServiceUpdate object
     */
    public final String mVersion;

    /**
     * The possible provisioning service update messages that could be sent to the client.
     */
    public enum Message implements Parcelable {
        /**
         * Advertising status changes
         */
        ADVERTISING_STATUS_UPDATED(101, "Advertising Status Updated"),

        /**
         * Provisioning session status changes
         */
        PROVISIONING_SESSION_STATUS_UPDATED(102, "Provisioning Session Status Updated"),

        /**
         * Wifi connection status has changed
         */
        WIFI_CONNECTION_UPDATED(104, "Wifi Connection Updated"),

       /**
         * Registered status has changed
         */
        REGISTRATION_STATUS_UPDATED(105, "Registration Status Updated"),

        /**
         * Provisioning method has changed
         */
        PROVISIONING_METHOD_UPDATED(106, "Provisioning method Updated");

        /**
         * mValue is the only thing written to a Parcel. It must be unique among constants and have
         * a matching case in fromInt, or reading fails with IllegalArgumentException.
         */
        public final int mValue;
        public final String mString;

        /**
         * Constructor for the message with the associated int and string values.
         *
         * @param value  The integer value.
         * @param string The string representation.
         */
        private Message(final int value, final String string) {
            mValue = value;
            mString = string;
        }

        /**
         * Returns the integer value associated with this message.
         *
         * @return The message's integer value.
         */
        public int getValue() {
            return mValue;
        }

        /**
         * Returns the string representation of this message.
         *
         * @return The message's string representation.
         */
        public String getString() {
            return mString;
        }

        @Override
        public String toString() {
            return mString;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (dest == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }
            dest.writeInt(mValue);
        }

        /**
         * Returns the message represented by the given integer.
         *
         * @param value The integer representation.
         * @return The message.
         * @throws IllegalArgumentException For an unknown message.
         */
        public static Message fromInt(final int value) {
            // Only these five values are accepted, so 103 and anything added on one side only fail
            // the read of the whole update.
            switch (value) {
                case 101:
                    return ADVERTISING_STATUS_UPDATED;
                case 102:
                    return PROVISIONING_SESSION_STATUS_UPDATED;
                case 104:
                    return WIFI_CONNECTION_UPDATED;
                case 105:
                    return REGISTRATION_STATUS_UPDATED;
                case 106:
                    return PROVISIONING_METHOD_UPDATED;
                default:
                    throw new IllegalArgumentException("Unknown ProvisionableServiceUpdate.Message encountered.");
            }
        }

        public static final Creator<Message> CREATOR = new Creator<Message>() {

            @Override
            public Message createFromParcel(Parcel source) {
                if (source == null) {
                    throw new IllegalArgumentException("source cannot be null.");
                }

                return Message.fromInt(source.readInt());
            }

            @Override
            public Message[] newArray(int size) {
                if (size < 0) {
                    throw new IllegalArgumentException("size cannot be negative.");
                }

                return new Message[size];
            }

        };
    }

    public static final ClassLoaderCreator<ProvisionableServiceUpdate> CREATOR = new ClassLoaderCreator<ProvisionableServiceUpdate>() {

        @Override
        public ProvisionableServiceUpdate createFromParcel(Parcel source, ClassLoader loader) {
            if (source == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }

            return new ProvisionableServiceUpdate(source, loader);
        }

        @Override
        public ProvisionableServiceUpdate createFromParcel(Parcel source) {
            if (source == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }

            return new ProvisionableServiceUpdate(source, ProvisionableServiceUpdate.class.getClassLoader());
        }

        @Override
        public ProvisionableServiceUpdate[] newArray(int size) {
            if (size < 0) {
                throw new IllegalArgumentException("size cannot be negative.");
            }

            return new ProvisionableServiceUpdate[size];
        }
    };

    /**
     * Null when the update was built with a null message, or when the sender wrote a null
     * Parcelable.
     */
    public final Message mUpdateMessage;
    public final Bundle mData;

    /**
     * Constructs a ProvisionableServiceUpdate object for packing parcel data.
     *
     * @param updateMessage The update message to send
     */
    public ProvisionableServiceUpdate(final Message updateMessage) {
        // A null data argument becomes an empty Bundle in the two-argument constructor, so getData
        // never returns null for locally built updates.
        this(updateMessage, null);
    }

    /**
     * Constructs a ProvisionableServiceUpdate object for packing parcel data.
     *
     * @param updateMessage The update message to send
     * @param data          The extra data to send
     */
    public ProvisionableServiceUpdate(final Message updateMessage, final Bundle data) {
        mVersion = LATEST_VERSION_IDENTIFIER;
        mUpdateMessage = updateMessage;

        if (data == null) {
            mData = new Bundle();
        } else {
            mData = data;
        }
    }

    /**
     * Returns the bundle containing all extra data sent with this update.
     *
     * @return The update data bundle.
     */
    public Bundle getData() {
        return mData;
    }

    /**
     * Returns the primary message corresponding to this update.
     *
     * @return the message
     */
    public Message getUpdateMessage() {
        return mUpdateMessage;
    }

    /**
     * Returns the version for this update.
     *
     * @return the version
     */
    public String getVersion() {
        return mVersion;
    }

    @Override
    public String toString() {
        // mData is left out of the text form.
        return "ProvisionableServiceUpdate [mMessage=" + mUpdateMessage + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            throw new IllegalArgumentException("dest cannot be null.");
        }

        // Written first so the Parcel constructor can check the version before reading anything
        // else. The writes that follow must stay in the same order as its reads.
        dest.writeString(mVersion);

        if (VERSION_ONE_IDENTIFIER.equals(mVersion)) {
            // Message.writeToParcel ignores flags, so passing 0 here writes the same bytes as
            // passing the caller's flags.
            dest.writeParcelable(mUpdateMessage, 0);
            dest.writeBundle(mData);
        } else {
            throw new IllegalStateException(
                    "Unknown version used by ProvisionableServiceUpdate.");
        }
    }

    /**
     * Constructs a ProvisionableServiceUpdate object based on the serialized data in the source.
     *
     * @param source The source parcel.
     * @param loader The classloader used to find the classes needed in the source
     */
    public ProvisionableServiceUpdate(final Parcel source, final ClassLoader loader) {
        // Unlike the response type, there is no null check here. CREATOR checks first, but a
        // direct call with null fails with NullPointerException.
        mVersion = source.readString();

        if (!VERSION_ONE_IDENTIFIER.equals(mVersion)) {
            throw new IllegalArgumentException("Unknown version found in source.");
        }

        mUpdateMessage = source.readParcelable(loader);
        mData = source.readBundle(loader);
    }
}
