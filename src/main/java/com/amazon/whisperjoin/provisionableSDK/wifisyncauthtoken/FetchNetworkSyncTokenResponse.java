/*
 * Carries the outcome of a network sync token fetch, either a token or an error message, and lets
 * it cross process boundaries as a Parcelable. Each factory method sets the success flag and fills
 * only the field that matches it. The parcel form holds a status int followed by one string, so
 * only the field that matches the flag survives a round trip.
 */
package com.amazon.whisperjoin.provisionableSDK.wifisyncauthtoken;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>The Object wrapping the response from the network sync token fetch request.
 */
public class FetchNetworkSyncTokenResponse  implements Parcelable {

    public final boolean mSuccess;
    public final String mSyncToken;
    public final String mErrorMessage;

    public FetchNetworkSyncTokenResponse(boolean success, String syncToken, String error) {
        mSuccess = success;
        mSyncToken = syncToken;
        mErrorMessage = error;
    }

    public static FetchNetworkSyncTokenResponse fromErrorMessage(String errorMessage) {
        return new FetchNetworkSyncTokenResponse(false, null, errorMessage);
    }
    /**
     * The stored message is whatever getMessage returns, which can be null; a null exception
     * throws NullPointerException here.
     */
    public static FetchNetworkSyncTokenResponse fromException(Exception error) {
        return new FetchNetworkSyncTokenResponse(false, null, error.getMessage());
    }
    public static FetchNetworkSyncTokenResponse fromString(String syncToken) {
        return new FetchNetworkSyncTokenResponse(true, syncToken, null);
    }

    /**
     * Gets error message.
     *
     * @return the error message
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Gets sync token.
     *
     * @return the sync token
     */
    public String getSyncToken() {
        return mSyncToken;
    }

    /**
     * Is success boolean.
     *
     * @return the boolean
     */
    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * Serializes the object to a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(dest == null) {
            throw new IllegalArgumentException("dest cannot be null.");
        }
        // Status 0 marks success and is followed by the token; 1 marks failure and is followed by
        // the error message. A response built with the public constructor with both strings set
        // loses the string that does not match its flag.
        if (mSuccess){
            dest.writeInt(0);
            dest.writeString(mSyncToken);
        } else {
            dest.writeInt(1);
            dest.writeString(mErrorMessage);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FetchNetworkSyncTokenResponse> CREATOR = new Creator<FetchNetworkSyncTokenResponse>() {
        /**
         * Deserializes the object from a parcel.
         */
        @Override
        public FetchNetworkSyncTokenResponse createFromParcel(Parcel source) {
            if(source == null) {
                throw new IllegalArgumentException("source cannot be null.");
            }

            // The read order must match writeToParcel: the status int first, then the string. Any
            // status other than 0 is treated as a failure.
            if (source.readInt() == 0){
                return FetchNetworkSyncTokenResponse.fromString(source.readString());
            } else {
                return FetchNetworkSyncTokenResponse.fromErrorMessage(source.readString());
            }
        }


        @Override
        public FetchNetworkSyncTokenResponse[] newArray(int size) {
            if(size < 0){
                throw new IllegalArgumentException("size cannot be negative.");
            }
            return new FetchNetworkSyncTokenResponse[size];
        }

        // The class loader is ignored because the parcel holds only an int and a string.
        public FetchNetworkSyncTokenResponse createFromParcel(Parcel source, ClassLoader loader) {
            return createFromParcel(source);
        }
    };
}
