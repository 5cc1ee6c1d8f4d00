/*
 * Request for recording the user's consent choice in a light touch setup session. It adds client
 * details, a session id and the selected consent string to the fields inherited from
 * AuthenticatedInput. Callers fill it through setters or public fields, and equals and hashCode
 * cover both the inherited part, through super, and these three fields.
 */
package com.amazon.devicesetupservice.lts;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetupservice.v1.AuthenticatedInput;

import java.util.Arrays;

public class RecordLightTouchSetupUserConsentInput extends AuthenticatedInput implements ClientOutput, ClientInput
{
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.lts.RecordLightTouchSetupUserConsentInput" });
    /**
     * Nested mutable object; Arrays.hashCode calls its hashCode, so changing its fields later also
     * changes this input's hash.
     */
    public LtsClientDetails ltsClientDetails;
    public String ltsSessionId;
    public String userSelectedConsent;
    
    public RecordLightTouchSetupUserConsentInput() {
    }
    
    /**
     * Requires the same class first, then the inherited AuthenticatedInput check, then client
     * details, session id and consent in turn; the first false ends the comparison.
     */
    public boolean equals(final Object o) {
        if (!(o instanceof RecordLightTouchSetupUserConsentInput)) {
            return false;
        }
        final RecordLightTouchSetupUserConsentInput recordLightTouchSetupUserConsentInput = (RecordLightTouchSetupUserConsentInput)o;
        return super.equals(o) && BundleCompat$BundleCompatBaseImpl.equals(this.ltsClientDetails, recordLightTouchSetupUserConsentInput.ltsClientDetails) && BundleCompat$BundleCompatBaseImpl.equals(this.ltsSessionId, recordLightTouchSetupUserConsentInput.ltsSessionId) && BundleCompat$BundleCompatBaseImpl.equals(this.userSelectedConsent, recordLightTouchSetupUserConsentInput.userSelectedConsent);
    }
    
    public LtsClientDetails getLtsClientDetails() {
        return this.ltsClientDetails;
    }
    
    public String getLtsSessionId() {
        return this.ltsSessionId;
    }
    
    public String getUserSelectedConsent() {
        return this.userSelectedConsent;
    }
    
    public int hashCode() {
        // super.hashCode comes first, followed by the class-name hash and the three fields, so the
        // hash is built from the same parts that equals compares.
        return Arrays.hashCode(new Object[] { super.hashCode(), RecordLightTouchSetupUserConsentInput.classNameHashCode, this.ltsClientDetails, this.ltsSessionId, this.userSelectedConsent });
    }
    
    public void setLtsClientDetails(final LtsClientDetails ltsClientDetails) {
        this.ltsClientDetails = ltsClientDetails;
    }
    
    public void setLtsSessionId(final String ltsSessionId) {
        this.ltsSessionId = ltsSessionId;
    }
    
    public void setUserSelectedConsent(final String userSelectedConsent) {
        this.userSelectedConsent = userSelectedConsent;
    }
}
