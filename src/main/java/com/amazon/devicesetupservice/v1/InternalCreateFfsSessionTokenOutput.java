/*
 * Wraps a single token string as a mutable value object usable as client input or output, with
 * equality on the token and a hash seeded by the class name.
 */
package com.amazon.devicesetupservice.v1;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class InternalCreateFfsSessionTokenOutput implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.InternalCreateFfsSessionTokenOutput"});
    public String token;

    public boolean equals(Object obj) {
        if (!(obj instanceof InternalCreateFfsSessionTokenOutput)) {
            return false;
        }
        InternalCreateFfsSessionTokenOutput other = (InternalCreateFfsSessionTokenOutput) obj;
        if (BundleCompat$BundleCompatBaseImpl.equals(this.token, other.token)) {
            return true;
        }
        return false;
    }

    public String getToken() {
        return this.token;
    }

    public int hashCode() {
        // With a null token the result is 31*(31+classNameHashCode), since Arrays.hashCode starts
        // at 1 and counts a null as 0, so the value then depends only on the class-name hash.
        return Arrays.hashCode(new Object[] {Integer.valueOf(classNameHashCode), this.token});
    }

    public void setToken(String token) {
        this.token = token;
    }
}
