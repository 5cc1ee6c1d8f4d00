/*
 * Checked exception for provisioning failures, carrying a message and optionally an underlying
 * cause.
 */
package com.amazon.whisperjoin.provisionableSDK.exceptions;

public class ProvisioningException extends Exception {
    public ProvisioningException(String s, Throwable cause) {
        super(s, cause);
    }

    public ProvisioningException(String s) {
        super(s);
    }
}
