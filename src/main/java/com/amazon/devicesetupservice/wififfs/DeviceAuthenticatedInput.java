/*
 * Abstract base for inputs that carry a device certificate string, giving subclasses equals and
 * hashCode built from that one field, which they extend by calling super.
 */
package com.amazon.devicesetupservice.wififfs;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

public abstract class DeviceAuthenticatedInput implements ClientOutput, ClientInput {
    public static final int classNameHashCode = Arrays.hashCode(new Object[]{"com.amazon.devicesetupservice.wififfs.DeviceAuthenticatedInput"});
    public String deviceCertificate;

    public boolean equals(Object other) {
        if (!(other instanceof DeviceAuthenticatedInput)) {
            return false;
        }
        // Any subclass instance with the same certificate passes this check, so subclasses run
        // their own type test before calling it.
        return BundleCompat$BundleCompatBaseImpl.equals(this.deviceCertificate, ((DeviceAuthenticatedInput) other).deviceCertificate);
    }

    public String getDeviceCertificate() {
        return this.deviceCertificate;
    }

    public int hashCode() {
        // With a null certificate this is 31 * (31 + classNameHashCode), since a null element adds
        // 0.
        return Arrays.hashCode(new Object[]{Integer.valueOf(classNameHashCode), this.deviceCertificate});
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }
}
