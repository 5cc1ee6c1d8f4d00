/*
 * Pairs an error code with a message as a value that compares, hashes and prints by both fields.
 */
package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.provisioning;

import java.util.Objects;

/**
 * Why the client said provisioning could not be completed.
 */
public class ProvisioningFailure {
    /**
     * The code is boxed, so a failure may carry no code. Null fields are allowed, and two nulls
     * compare equal through Objects.equals.
     */
    public final Integer mErrorCode;
    public final String mErrorMessage;

    public ProvisioningFailure(final Integer errorCode, final String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ProvisioningFailure)) {
            return false;
        }
        final ProvisioningFailure that = (ProvisioningFailure) o;
        return Objects.equals(mErrorCode, that.mErrorCode) && Objects.equals(mErrorMessage, that.mErrorMessage);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal failures hash alike.
        return Objects.hash(mErrorCode, mErrorMessage);
    }

    @Override
    public String toString() {
        return "ProvisioningFailure{errorCode=" + mErrorCode + ", errorMessage=" + mErrorMessage + "}";
    }
}
