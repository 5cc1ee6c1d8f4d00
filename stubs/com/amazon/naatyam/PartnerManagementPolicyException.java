// Stand-in for the device platform's partner-management library (not available off-device).
package com.amazon.naatyam;

public class PartnerManagementPolicyException extends Exception {
    public PartnerManagementPolicyException(String message) {
        super(message);
    }

    public PartnerManagementPolicyException(String message, Throwable cause) {
        super(message, cause);
    }
}
