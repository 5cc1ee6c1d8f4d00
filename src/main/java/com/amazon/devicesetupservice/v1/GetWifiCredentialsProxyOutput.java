/*
 * Carries an endpoint string and a list of Wi-Fi credentials as a mutable value object usable as
 * client input or client output. Equality and hashing cover both fields, and the hash also mixes
 * in a constant derived from the class name.
 */
package com.amazon.devicesetupservice.v1;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetup.common.v1.WifiCredentials;

import java.util.Arrays;
import java.util.List;

public class GetWifiCredentialsProxyOutput implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.GetWifiCredentialsProxyOutput"});
    public String endpointToUse;
    public List<WifiCredentials> wifiCredentialsList;

    public boolean equals(Object obj) {
        if (!(obj instanceof GetWifiCredentialsProxyOutput)) {
            return false;
        }
        GetWifiCredentialsProxyOutput other = (GetWifiCredentialsProxyOutput) obj;
        // Both the endpoint and the credentials list must match through the equality helper, and a
        // mismatch in either returns false.
        if (BundleCompat$BundleCompatBaseImpl.equals(this.endpointToUse, other.endpointToUse) && BundleCompat$BundleCompatBaseImpl.equals(this.wifiCredentialsList, other.wifiCredentialsList)) {
            return true;
        }
        return false;
    }

    public String getEndpointToUse() {
        return this.endpointToUse;
    }

    public List<WifiCredentials> getWifiCredentialsList() {
        return this.wifiCredentialsList;
    }

    public int hashCode() {
        // Arrays.hashCode starts at 1, multiplies by 31 per element and adds 0 for null, so with
        // both fields null the result is 31*31*(31+classNameHashCode).
        return Arrays.hashCode(new Object[] {Integer.valueOf(classNameHashCode), this.endpointToUse, this.wifiCredentialsList});
    }

    public void setEndpointToUse(String endpointToUse) {
        this.endpointToUse = endpointToUse;
    }

    public void setWifiCredentialsList(List<WifiCredentials> wifiCredentialsList) {
        this.wifiCredentialsList = wifiCredentialsList;
    }
}
