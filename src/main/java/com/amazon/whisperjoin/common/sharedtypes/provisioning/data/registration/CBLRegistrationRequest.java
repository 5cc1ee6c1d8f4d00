package com.amazon.whisperjoin.common.sharedtypes.provisioning.data.registration;

/**
 * A provisioner's request to register the device with a pre-authorized link code.
 */
public class CBLRegistrationRequest {
    public final String mLinkCode;

    public CBLRegistrationRequest(final String linkCode) {
        mLinkCode = linkCode;
    }

    public String getLinkCode() {
        return mLinkCode;
    }

    @Override
    public String toString() {
        // The link code is a credential and is not printed.
        return "CBLRegistrationRequest{}";
    }
}
