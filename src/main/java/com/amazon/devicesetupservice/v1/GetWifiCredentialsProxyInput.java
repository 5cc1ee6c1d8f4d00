/*
 * Carries a list of Wi-Fi scan records as a mutable value object that can be passed wherever a
 * client input or a client output is expected. Equality depends only on that list. The hash also
 * mixes in a constant taken from the class name.
 */
package com.amazon.devicesetupservice.v1;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.devicesetup.common.v1.WifiScanData;

import java.util.Arrays;
import java.util.List;

public class GetWifiCredentialsProxyInput implements ClientOutput, ClientInput {
    /**
     * Computed once when the class loads and placed first in every hashCode array.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] {"com.amazon.devicesetupservice.v1.GetWifiCredentialsProxyInput"});
    public List<WifiScanData> wifiScanDataList;

    public boolean equals(Object obj) {
        if (!(obj instanceof GetWifiCredentialsProxyInput)) {
            return false;
        }
        GetWifiCredentialsProxyInput other = (GetWifiCredentialsProxyInput) obj;
        if (BundleCompat$BundleCompatBaseImpl.equals(this.wifiScanDataList, other.wifiScanDataList)) {
            return true;
        }
        return false;
    }

    public List<WifiScanData> getWifiScanDataList() {
        return this.wifiScanDataList;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[] {Integer.valueOf(classNameHashCode), this.wifiScanDataList});
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through the
     * getter.
     */
    public void setWifiScanDataList(List<WifiScanData> wifiScanDataList) {
        this.wifiScanDataList = wifiScanDataList;
    }
}
