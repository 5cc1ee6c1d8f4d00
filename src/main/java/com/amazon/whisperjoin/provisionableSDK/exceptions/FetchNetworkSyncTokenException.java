/*
 * Exception that turns a Wi-Fi sync auth token response into a coarse Result category, derived
 * from the response's HTTP-style code, and keeps the response's retry-after value. It can write
 * both into an Android Bundle under the two key constants. The exception message and the Bundle
 * form both use the Result's readable text rather than the enum name.
 */
package com.amazon.whisperjoin.provisionableSDK.exceptions;

import android.os.Bundle;

import com.amazon.whisperjoin.devicesetupserviceandroidclient.data.GetWiFiSyncAuthTokenResponse;
import com.google.common.base.MoreObjects;

import java.util.Arrays;

/**
 * The exception used to indicate a FetchToken error.
 */
public class FetchNetworkSyncTokenException extends Exception {
    /**
     * Bundle keys used by writeToBundle, so any reader of the Bundle must use these same
     * constants.
     */
    public static final String FETCH_NETWORK_SYNC_TOKEN_EXCEPTION_RESULT = "fetchNetworkSyncTokenExceptionResult";
    public static final String FETCH_NETWORK_SYNC_TOKEN_EXCEPTION_RETRY_AFTER = "fetchNetworkSyncTokenExceptionRetryAfter";

    public final Result mResult;
    /**
     * May be null when the response gives no retry-after value, and equals, toString and
     * writeToBundle all handle that case.
     */
    public final Long mRetryAfter;
    public FetchNetworkSyncTokenException(GetWiFiSyncAuthTokenResponse getWiFiSyncAuthTokenResponse) {
        mResult = Result.fromResponseCode(getWiFiSyncAuthTokenResponse.getResponseCode());
        mRetryAfter = getWiFiSyncAuthTokenResponse.getRetryAfter();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && object.getClass() == FetchNetworkSyncTokenException.class) {
            FetchNetworkSyncTokenException that = (FetchNetworkSyncTokenException) object;
            // Results are compared by identity because they are enum constants, and retry-after is
            // compared null-safely. The exact-class check above means a subclass instance is never
            // equal to this class.
            return this.mResult == that.mResult
                    && (this.mRetryAfter == null ? that.mRetryAfter == null : this.mRetryAfter.equals(that.mRetryAfter));
        }
        return false;
    }

    @Override
    public String getMessage() {
        return mResult.toString();
    }

    /**
     * @return The result of the attempt to fetch a network sync token
     */
    public Result getResult() {
        return mResult;
    }

    /**
     * @return The retry-after value from the response, or null if none was given
     */
    public Long getRetryAfter() {
        return mRetryAfter;
    }

    @Override
    public int hashCode() {
        // Hashes only mResult, which stays consistent with equals because equal exceptions always
        // share a Result.
        return Arrays.hashCode(new Object[]{mResult});
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("mResult", mResult);
        helper.add("mRetryAfter", mRetryAfter);
        return helper.toString();
    }

    public enum Result {
        SUCCESS("success"),
        SERVICE_THROTTLE_ERROR("service throttle error"),
        CLIENT_ERROR("client error"),
        FAILURE("failure");

        public final String result;

        Result(String result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return result;
        }

        /**
         * Codes 200 to 299 map to SUCCESS, 429 and 500 to 599 map to SERVICE_THROTTLE_ERROR, and
         * other 4xx codes map to CLIENT_ERROR. For example, 204 gives SUCCESS, 429 gives throttle
         * because it is checked before the 4xx range, 503 gives throttle, 404 gives client error,
         * and 302 or -1 fall through to FAILURE.
         */
        public static Result fromResponseCode(int responseCode) {
            Result result = Result.FAILURE;
            if (responseCode >= 200 && responseCode < 300) {
                result = Result.SUCCESS;
            } else if (responseCode == 429 || (responseCode >= 500 && responseCode < 600)) {
                result = Result.SERVICE_THROTTLE_ERROR;
            } else if (responseCode >= 400 && responseCode < 500) {
                result = Result.CLIENT_ERROR;
            }
            return result;
        }
    }

    /**
     * Serializes a FetchNetworkSyncTokenException to a bundle.
     *
     * @param bundle The bundle to write to.
     */
    public void writeToBundle(Bundle bundle) {
        // Stores readable text such as "client error", so code reading the Bundle back must match
        // that text rather than Result.name().
        bundle.putString(FETCH_NETWORK_SYNC_TOKEN_EXCEPTION_RESULT, mResult.toString());
        // The retry key is left out entirely when there is no value, so readers should check
        // containsKey before calling getLong.
        if (mRetryAfter != null) {
            bundle.putLong(FETCH_NETWORK_SYNC_TOKEN_EXCEPTION_RETRY_AFTER, mRetryAfter);
        }
    }
}
