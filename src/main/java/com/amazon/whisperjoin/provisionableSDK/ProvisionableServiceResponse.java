package com.amazon.whisperjoin.provisionableSDK;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * ProvisionableServiceResponse are sent to clients by the provisionable framework in response
 * to specific commands they have issued.  All ProvisionableServiceResponse messages will contain
 * a ProvisionableServiceResponse.Message along with an optional string error, and an optional data bundle.
 */
public class ProvisionableServiceResponse implements Parcelable {

    /**
     * The current version identifier that should be used when creating a
     * ProvisionableServiceResponse object.
     */
    public static final String VERSION_ONE_IDENTIFIER = "V1";
    /**
     * New instances always carry this version, but writeToParcel and the Parcel constructor only
     * know V1. Pointing this at a new identifier without adding a branch to both makes every write
     * throw IllegalStateException.
     */
    public static final String LATEST_VERSION_IDENTIFIER = VERSION_ONE_IDENTIFIER;
    /**
     * The version of this ProvisionableServiceResponse object
     */
    public final String mVersion;

    /**
     * The possible provisioning service response messages that could be sent to the client.
     */
    public enum Message implements Parcelable {
        /**
         * Fatal errors
         */
        FATAL_ERROR_SERVICE_DISPOSED(-1, "Fatal error, service is disposed"),
        FATAL_ERROR_INTERNAL_ERROR(-2, "Fatal error, internal error"),
        FATAL_ERROR_DESERIALIZATION_ERROR(-3, "Fatal error, deserialization error"),
        /**
         * Register client
         */
        REGISTER_CLIENT_SUCCEEDED(11, "Register client succeeded"),
        REGISTER_CLIENT_FAILED_BAD_CLIENT(12, "Register client failed, bad client"),
        /**
         * Unregister client
         */
        UNREGISTER_CLIENT_SUCCEEDED(21, "Unregister client succeeded"),
        UNREGISTER_CLIENT_FAILED_BAD_CLIENT(22, "Unregister client failed, bad client"),
        /**
         * Provisioning service state
         */
        RETRIEVE_PROVISIONING_SERVICE_STATUS_SUCCEEDED(31,
                "Retrieve provisioning service status, succeeded"),
        /**
         * Start provisioning session
         */
        START_PROVISIONING_SESSION_SUCCEEDED(41, "Start provisioning session succeeded"),
        START_PROVISIONING_SESSION_FAILED_ALREADY_STARTED(42, "Start provisioning session failed, already initialized"),
        START_PROVISIONING_SESSION_FAILED_BAD_OPTIONS(43, "Start provisioning session failed, bad options"),
        START_PROVISIONING_SESSION_FAILED_RADIO_NOT_ENABLED(44, "Start provisioning session failed, radio not enabled"),
        START_PROVISIONING_SESSION_FAILED_NOT_REGISTERED(45, "Start distress provisioning session failed, device not " +
            "registered"),
        START_PROVISIONING_SESSION_FAILED_ZTS_ALREADY_REGISTERED(46, "Start ZTS provisioning session failed, device is " +
            "registered"),
        /**
         * Stop provisioning session
         */
        STOP_PROVISIONING_SESSION_SUCCEEDED(51, "Stop provisioning session succeeded"),
        STOP_PROVISIONING_SESSION_FAILED_NOT_STARTED(52, "Stop provisioning session failed, it was not initialized"),
       /**
         * Register as custom command handler
         */
        REGISTER_AS_CUSTOM_COMMAND_HANDLER_SUCCEEDED(81, "Register as custom command handler succeeded"),
        REGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_PROVISIONING_SERVICE_NOT_INITIALIZED(82,
            "Register as custom command handler failed, provisioning service not initialized"),
        REGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_ALREADY_REGISTERED(83,
            "Register as custom command handler failed, already registered"),
        REGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_INVALID_COMMAND(84,
            "Register as custom command handler failed, invalid command"),
        /**
         * Unregister as custom command handler
         */
        UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_SUCCEEDED(91, "Unregister as custom command handler succeeded"),
        UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_PROVISIONING_SERVICE_NOT_INITIALIZED(92,
            "Unregister as custom command handler failed, provisioning service not initialized"),
        UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_NOT_REGISTERED(93,
            "Unregister as custom command handler failed, not registered"),
        UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_INVALID_COMMAND(94,
            "Unregister as custom command handler failed, invalid command"),
        /**
         * Network Sync Token Generate
         */
        NETWORK_SYNC_TOKEN_GENERATE_SUCCEEDED(110, "Network sync token generate succeeded"),
        NETWORK_SYNC_TOKEN_GENERATE_SUCCEEDED_NO_UPDATE(111, "Network sync token already generated"),
        NETWORK_SYNC_TOKEN_GENERATE_ERROR(112,"Network sync token generate error"),
        NETWORK_SYNC_TOKEN_CLEAR_SUCCEEDED(113, "Network sync token clear succeeded"),
        NETWORK_SYNC_TOKEN_CLEAR_SUCCEEDED_NO_UPDATE(114, "Network sync token clear succeeded, no existing token"),
        NETWORK_SYNC_TOKEN_CLEAR_ERROR(115,"Network sync token clear error");

        /**
         * The message's integer value.
         */
        public final int mValue;

        /**
         * The message's string representation.
         */
        public final String mDescription;

        /**
         * Constructor for the message with the associated int and string values.
         *
         * @param value       The integer value.
         * @param description The string representation.
         */
        private Message(final int value, final String description) {
            mValue = value;
            mDescription = description;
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
            return mDescription;
        }

        @Override
        public String toString() {
            return mDescription;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The wire form is a single int, and flags are ignored. createFromParcel reads it back
         * through fromInt.
         */
        public void writeToParcel(Parcel dest, int flags) {
            if (dest == null) {
                throw new IllegalArgumentException("dest cannot be null.");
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

            // An int with no case here, for example one sent by a peer with more constants, fails
            // the whole read of the enclosing response with IllegalArgumentException. It is never
            // mapped to a fallback value.
            switch (value) {
                case -1:
                    return FATAL_ERROR_SERVICE_DISPOSED;
                case -2:
                    return FATAL_ERROR_INTERNAL_ERROR;
                case -3:
                    return FATAL_ERROR_DESERIALIZATION_ERROR;
                case 11:
                    return REGISTER_CLIENT_SUCCEEDED;
                case 12:
                    return REGISTER_CLIENT_FAILED_BAD_CLIENT;
                case 21:
                    return UNREGISTER_CLIENT_SUCCEEDED;
                case 22:
                    return UNREGISTER_CLIENT_FAILED_BAD_CLIENT;
                case 31:
                    return RETRIEVE_PROVISIONING_SERVICE_STATUS_SUCCEEDED;
                case 41:
                    return START_PROVISIONING_SESSION_SUCCEEDED;
                case 42:
                    return START_PROVISIONING_SESSION_FAILED_ALREADY_STARTED;
                case 43:
                    return START_PROVISIONING_SESSION_FAILED_BAD_OPTIONS;
                case 44:
                    return START_PROVISIONING_SESSION_FAILED_RADIO_NOT_ENABLED;
                case 45:
                    return START_PROVISIONING_SESSION_FAILED_NOT_REGISTERED;
                case 46:
                    return START_PROVISIONING_SESSION_FAILED_ZTS_ALREADY_REGISTERED;
                case 51:
                    return STOP_PROVISIONING_SESSION_SUCCEEDED;
                case 52:
                    return STOP_PROVISIONING_SESSION_FAILED_NOT_STARTED;
                case 81:
                    return REGISTER_AS_CUSTOM_COMMAND_HANDLER_SUCCEEDED;
                case 82:
                    return REGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_PROVISIONING_SERVICE_NOT_INITIALIZED;
                case 83:
                    return REGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_ALREADY_REGISTERED;
                case 84:
                    return REGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_INVALID_COMMAND;
                case 91:
                    return UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_SUCCEEDED;
                case 92:
                    return UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_PROVISIONING_SERVICE_NOT_INITIALIZED;
                case 93:
                    return UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_NOT_REGISTERED;
                case 94:
                    return UNREGISTER_AS_CUSTOM_COMMAND_HANDLER_FAILED_INVALID_COMMAND;
                case 110:
                    return NETWORK_SYNC_TOKEN_GENERATE_SUCCEEDED;
                case 111:
                    return NETWORK_SYNC_TOKEN_GENERATE_SUCCEEDED_NO_UPDATE;
                case 112:
                    return NETWORK_SYNC_TOKEN_GENERATE_ERROR;
                case 113:
                    return NETWORK_SYNC_TOKEN_CLEAR_SUCCEEDED;
                case 114:
                    return NETWORK_SYNC_TOKEN_CLEAR_SUCCEEDED_NO_UPDATE;
                case 115:
                    return NETWORK_SYNC_TOKEN_CLEAR_ERROR;
                default:
                    throw new IllegalArgumentException(
                            "Unknown ProvisionableServiceResponse.Message encountered.");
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

    /**
     * The loader form is used when a Parcel reads this with an explicit class loader. That loader
     * also resolves the nested Message class.
     */
    public static final ClassLoaderCreator<ProvisionableServiceResponse> CREATOR = new ClassLoaderCreator<ProvisionableServiceResponse>() {

        @Override
        public ProvisionableServiceResponse createFromParcel(Parcel source, ClassLoader loader) {
            if (source == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }

            return new ProvisionableServiceResponse(source, loader);
        }

        @Override
        public ProvisionableServiceResponse createFromParcel(Parcel source) {
            if (source == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }

            // Without a caller loader, this class's own loader is used, so Message resolves from
            // the same place.
            return new ProvisionableServiceResponse(source, ProvisionableServiceResponse.class.getClassLoader());
        }


        @Override
        public ProvisionableServiceResponse[] newArray(int size) {
            if (size < 0) {
                throw new IllegalArgumentException("size cannot be negative.");
            }

            return new ProvisionableServiceResponse[size];
        }
    };

    /**
     * mResponseMessage and mErrorDescription may be null when built with null arguments. After
     * reading from a Parcel, any of the three fields holds whatever the sender wrote.
     */
    public final Message mResponseMessage;
    public final String mErrorDescription;
    public final Bundle mData;

    /**
     * Constructs a ProvisionableServiceResponse object for packing parcel data.
     *
     * @param responseMessage The response message to send
     */
    public ProvisionableServiceResponse(final Message responseMessage) {
        // The message's own description becomes mErrorDescription, so even success responses carry
        // a non-null description. A null responseMessage fails here with NullPointerException; the
        // two-argument constructor accepts it.
        this(responseMessage, responseMessage.getString(), null);
    }

    /**
     * Constructs a ProvisionableServiceResponse object for packing parcel data.
     *
     * @param response         The response message to send
     * @param errorDescription The error description to send
     */
    public ProvisionableServiceResponse(final Message response, final String errorDescription) {
        this(response, errorDescription, null);
    }

    /**
     * Constructs a ProvisionableServiceResponse object for packing parcel data.
     *
     * @param responseMessage The response message to send
     * @param data            The extra data to send
     */
    public ProvisionableServiceResponse(final Message responseMessage, final Bundle data) {
        this(responseMessage, responseMessage.getString(), data);
    }

    /**
     * Constructs a ProvisionableServiceResponse object for packing parcel data.
     *
     * @param responseMessage  The response message to send
     * @param errorDescription The error description to send
     * @param data             The extra data to send
     */
    public ProvisionableServiceResponse(final Message responseMessage, final String errorDescription, final Bundle data) {
        mVersion = LATEST_VERSION_IDENTIFIER;
        mResponseMessage = responseMessage;
        mErrorDescription = errorDescription;

        // A null data argument becomes an empty Bundle, so locally built instances never return
        // null from getData. A non-null Bundle is kept as is, not copied, so later changes by the
        // caller show up here.
        if (data == null) {
            mData = new Bundle();
        } else {
            mData = data;
        }
    }

    /**
     * Returns the bundle containing all extra data sent with this response.
     *
     * @return The response data bundle.
     */
    public Bundle getData() {
        return mData;
    }

    /**
     * Returns the primary message corresponding to this response.
     *
     * @return the response message
     */
    public Message getResponseMessage() {
        return mResponseMessage;
    }

    @Override
    public String toString() {
        // mData is left out of the text form; only the message and the description appear.
        return "ProvisionableServiceResponse [message=" + mResponseMessage + ", error-description=" + mErrorDescription + "]";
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

        // The version string must come first, because the Parcel constructor reads it before
        // deciding how to read the rest.
        dest.writeString(mVersion);

        // This field order (message, error string, bundle) must match the reads in the Parcel
        // constructor exactly. Any change in one needs the same change in the other.
        if (VERSION_ONE_IDENTIFIER.equals(mVersion)) {
            dest.writeParcelable(mResponseMessage, flags);
            dest.writeString(mErrorDescription);
            dest.writeBundle(mData);
        } else {
            // mVersion is set only from LATEST_VERSION_IDENTIFIER or from a Parcel whose version
            // was already checked as V1. This branch is reached only if those two disagree.
            throw new IllegalStateException(
                    "Unknown version used by PeripherServiceResponse.");
        }
    }

    /**
     * Constructs a ProvisionableServiceResponse object based on the serialized data in the source.
     *
     * @param source  The source parcel.
     * @param loader  The classloader used to find the classes needed in the source
     */
    public ProvisionableServiceResponse(final Parcel source, final ClassLoader loader) {
        if (source == null) {
            throw new IllegalArgumentException("source cannot be null.");
        }

        // When breaking backwards compatibility, check the version and call a different constructor.
        mVersion = source.readString();

        if (VERSION_ONE_IDENTIFIER.equals(mVersion)) {
            // An unknown message int surfaces here as IllegalArgumentException from
            // Message.fromInt.
            mResponseMessage = source.readParcelable(loader);
            mErrorDescription = source.readString();
            mData = source.readBundle(loader);
        } else {
            throw new IllegalArgumentException("Unknown version found in source.");
        }


    }
}
