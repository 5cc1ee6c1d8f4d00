/*
 * Response to the consent-recording call, carrying a success flag and the endpoint string the
 * caller receives. It is a plain mutable value class: equality uses both fields, and hashing uses
 * both plus a class-name hash.
 */
package com.amazon.devicesetupservice.lts;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class RecordLightTouchSetupUserConsentOutput implements ClientOutput, ClientInput
{
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.lts.RecordLightTouchSetupUserConsentOutput" });
    public String endpointToUse;
    /**
     * A primitive field, so it is false until setSuccess or a direct assignment changes it.
     */
    public boolean success;
    
    public RecordLightTouchSetupUserConsentOutput() {
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof RecordLightTouchSetupUserConsentOutput)) {
            return false;
        }
        final RecordLightTouchSetupUserConsentOutput recordLightTouchSetupUserConsentOutput = (RecordLightTouchSetupUserConsentOutput)o;
        // The endpoint is compared first, and the flag only when the endpoints match.
        return BundleCompat$BundleCompatBaseImpl.equals(this.endpointToUse, recordLightTouchSetupUserConsentOutput.endpointToUse) && BundleCompat$BundleCompatBaseImpl.equals(this.success, recordLightTouchSetupUserConsentOutput.success);
    }
    
    public String getEndpointToUse() {
        return this.endpointToUse;
    }
    
    public int hashCode() {
        // The boolean is boxed into the array, and Boolean.hashCode gives 1231 for true and 1237
        // for false, so the flag always affects the result.
        return Arrays.hashCode(new Object[] { RecordLightTouchSetupUserConsentOutput.classNameHashCode, this.endpointToUse, this.success });
    }
    
    public boolean isSuccess() {
        return this.success;
    }
    
    public void setEndpointToUse(final String endpointToUse) {
        this.endpointToUse = endpointToUse;
    }
    
    public void setSuccess(final boolean success) {
        this.success = success;
    }
}
