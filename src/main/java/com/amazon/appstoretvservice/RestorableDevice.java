package com.amazon.appstoretvservice;

import android.support.v4.app.BundleCompat$BundleCompatBaseImpl;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;

import java.util.Arrays;

/** 
 * <p>Details for restorable devices.</p> 
 */
public class RestorableDevice implements ClientOutput, ClientInput {


    /**
     * <p>The device identifier.</p>
     */
    public String deviceIdentifier;
    /**
     * <p>The friendly name of the device.</p>
     */
    public String friendlyDeviceName;

    /**
     * <p>The equals method for the class.</p>
     *
     * @param other The object to compare.
     */
    @Override
    public boolean equals(Object other) {
        // This is also false for null, because instanceof never matches null.
        if (!(other instanceof RestorableDevice)) {
            return false;
        }

        // Both the identifier and the display name must match. Two entries with the same
        // deviceIdentifier but different names are therefore not equal.
        RestorableDevice that = (RestorableDevice) other;
        // Compare the deviceIdentifier of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.deviceIdentifier, that.deviceIdentifier)) {
            return false;
        }
        // Compare the friendlyDeviceName of the two objects
        if (!BundleCompat$BundleCompatBaseImpl.equals(this.friendlyDeviceName, that.friendlyDeviceName)) {
            return false;
        }

        return true;
    }

    /**
     * <p>The getter method for deviceIdentifier.</p>
     *
     * @return The value for the deviceIdentifier member variable.
     */
    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    /**
     * <p>The getter method for friendlyDeviceName.</p>
     *
     * @return The value for the friendlyDeviceName member variable.
     */
    public String getFriendlyDeviceName() {
        return this.friendlyDeviceName;
    }

    /**
     * Seeds the hash per class: Arrays.hashCode on one element gives 31 + the name's hashCode.
     */
    public static final int classNameHashCode = Arrays.hashCode(new Object[] { "com.amazon.appstoretvservice.RestorableDevice" });
    /**
     * <p>The hashCode method for the class.</p>
     */
    @Override
    public int hashCode() {
        // This must cover the same two fields as equals. Changing either field changes the hash.
        return Arrays.hashCode(new Object[] { classNameHashCode, this.deviceIdentifier, this.friendlyDeviceName });
    }

    /**
     * <p>The setter method for deviceIdentifier.</p>
     *
     * @param deviceIdentifier The value for member variable deviceIdentifier.
     */
    public void setDeviceIdentifier(String deviceIdentifier) {
        // The value is stored as given; null and duplicates across instances are not checked.
        this.deviceIdentifier = deviceIdentifier;
    }

    /**
     * <p>The setter method for friendlyDeviceName.</p>
     *
     * @param friendlyDeviceName The value for member variable friendlyDeviceName.
     */
    public void setFriendlyDeviceName(String friendlyDeviceName) {
        this.friendlyDeviceName = friendlyDeviceName;
    }

}
