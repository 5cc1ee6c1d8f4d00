/*
 * Discovery output variant that adds one session-token string to the fieldless
 * DiscoveryOutputParameters base. The base's equals is true for any instance of it and its
 * hashCode is a constant. Equality and hashing here therefore depend only on this class and the
 * token.
 */
package com.amazon.devicesetupservice.pwsync.v1;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetupservice.DiscoveryOutputParameters;

import java.util.Arrays;

public class DistressDiscoveryOutputParameters extends DiscoveryOutputParameters implements ClientOutput, ClientInput
{
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.pwsync.v1.DistressDiscoveryOutputParameters" });
    public String sessionToken;
    
    public DistressDiscoveryOutputParameters() {
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof DistressDiscoveryOutputParameters)) {
            return false;
        }
        final DistressDiscoveryOutputParameters distressDiscoveryOutputParameters = (DistressDiscoveryOutputParameters)o;
        // Once the instanceof check has passed, super.equals is always true here, so sessionToken
        // alone decides the result.
        return super.equals(o) && BundleCompat$BundleCompatBaseImpl.equals(this.sessionToken, distressDiscoveryOutputParameters.sessionToken);
    }
    
    public String getSessionToken() {
        return this.sessionToken;
    }
    
    public int hashCode() {
        // super.hashCode contributes the same 31 + base class hash for every instance, so only
        // sessionToken varies the result between objects of this class.
        return Arrays.hashCode(new Object[] { super.hashCode(), DistressDiscoveryOutputParameters.classNameHashCode, this.sessionToken });
    }
    
    public void setSessionToken(final String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
