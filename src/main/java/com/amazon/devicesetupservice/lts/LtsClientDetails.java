/*
 * Mutable value object holding three strings that describe the client application: name, version
 * and platform. They can be set directly as public fields or through the setters. Both equals and
 * hashCode use all three, so an instance stored in a hashed collection must not change afterward.
 */
package com.amazon.devicesetupservice.lts;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public class LtsClientDetails implements ClientOutput, ClientInput
{
    /**
     * Hash of the fully qualified class-name string, mixed into hashCode so that another class
     * with the same field values tends to get a different hash.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.devicesetupservice.lts.LtsClientDetails" });
    public String clientApplicationName;
    public String clientApplicationVersion;
    public String clientPlatform;
    
    public LtsClientDetails() {
    }
    
    /**
     * Equal only to another LtsClientDetails whose name, version and platform each match, compared
     * in that order with BundleCompat$BundleCompatBaseImpl.equals and stopping at the first
     * mismatch.
     */
    public boolean equals(final Object o) {
        if (!(o instanceof LtsClientDetails)) {
            return false;
        }
        final LtsClientDetails ltsClientDetails = (LtsClientDetails)o;
        return BundleCompat$BundleCompatBaseImpl.equals(this.clientApplicationName, ltsClientDetails.clientApplicationName) && BundleCompat$BundleCompatBaseImpl.equals(this.clientApplicationVersion, ltsClientDetails.clientApplicationVersion) && BundleCompat$BundleCompatBaseImpl.equals(this.clientPlatform, ltsClientDetails.clientPlatform);
    }
    
    public String getClientApplicationName() {
        return this.clientApplicationName;
    }
    
    public String getClientApplicationVersion() {
        return this.clientApplicationVersion;
    }
    
    public String getClientPlatform() {
        return this.clientPlatform;
    }
    
    /**
     * Hashes the class constant together with the same three fields that equals compares, so equal
     * objects always get equal hashes.
     */
    public int hashCode() {
        return Arrays.hashCode(new Object[] { LtsClientDetails.classNameHashCode, this.clientApplicationName, this.clientApplicationVersion, this.clientPlatform });
    }
    
    public void setClientApplicationName(final String clientApplicationName) {
        this.clientApplicationName = clientApplicationName;
    }
    
    public void setClientApplicationVersion(final String clientApplicationVersion) {
        this.clientApplicationVersion = clientApplicationVersion;
    }
    
    public void setClientPlatform(final String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }
}
